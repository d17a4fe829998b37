/*
 * Handles the chat adapter's resend callback by opening the customer info screen for the chat at
 * the given position in the public chat activity's list. Positions outside the list and chats sent
 * by the user are ignored.
 */
package com.renlalia.lawyerassistant.ui.lt.activity;

import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.entity.Chat;
import com.renlalia.lawyerassistant.ui.fl.adapter.ChatAdapter;

class ChatItemClickListener implements ChatAdapter.OnResendListener{
    final LTPublicChatActivity activity;

    ChatItemClickListener(LTPublicChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResend(int position) {
        if(position >= 0 && position < activity.chatList.size()){
            Chat chat = activity.chatList.get(position);
            if(!chat.isSendByself()){
                // With only one chat in the list the profile is not opened, and a dialog message
                // is shown instead.
                if(activity.chatList.size() > 1){
                    LTCustomerInfoActivity.start(activity.activity, chat.getUid(), true);
                }else{
                    Dialogs.showMessage(activity.activity, "回复咨询后才能查看用户信息!");
                }
                
            }
        }
    }

}
