package com.umeng.fb.model;

/**
 * Stand-in for the Umeng feedback type (obfuscated name) that the sync listener's b(...) receives
 * for the developer's replies (the SDK is served by no registry). No developer side exists here,
 * so the list passed is always empty.
 */
public class d {
}
