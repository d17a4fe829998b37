/*
 * Event keys put into DataEvent to announce that the consult or appointment counts changed.
 */
package com.renlalia.lawyerassistant.application;

public class EventActions {

    //修改了咨询数量
    public final static String askNumUpdateAction = "updata_ask_num";

    //修改了约见数量
    public final static String bookNumUpdateAction = "updata_book_num";
}
