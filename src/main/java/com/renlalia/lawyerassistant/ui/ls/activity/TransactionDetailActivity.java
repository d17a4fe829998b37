package com.renlalia.lawyerassistant.ui.ls.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renlalia.lawyerassistant.ui.activity.BaseActivity;
import com.renlalia.lawyerassistant.ui.activity.LoadWebView;

/**
 * 收支明细
 */
public class TransactionDetailActivity extends BaseActivity
{
    /**
     * Opens the statement page in LoadWebView and closes. This activity sets no layout of its own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        openDetailWebView();
        finish();
    }

    private void openDetailWebView()
    {
        Intent intent = new Intent();
        intent.putExtra("url", "http://www.lawyer-portal.example/?g=Api&m=Appwebview&a=mylist&appkey=YOUR_APP_KEY");
        intent.putExtra("title", "收支明细");
        intent.setClass(this, LoadWebView.class);
        startActivity(intent);
    }
}
