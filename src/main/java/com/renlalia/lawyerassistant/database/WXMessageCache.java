/*
 * Stores chat messages per account name in two tables. Every message becomes a WXAllMessageBean
 * row, and each fakeid and name pair has one WXNewMessageBean summary holding the newest message
 * and an unread count. addNewMsg writes both, setReak zeroes a summary's count and getUnReakCount
 * sums the counts. The list methods page through summaries or through one conversation and turn
 * the rows into WXMessage objects. Values are placed into SQL text after their quotes are doubled,
 * and the public instance methods other than getUnReakCount are synchronized.
 */
package com.renlalia.lawyerassistant.database;

import com.renlalia.aframe.database.WYDB;
import com.renlalia.aframe.ui.ActivityStack;
import com.renlalia.aframe.utils.StringUtils;
import com.renlalia.lawyerassistant.entity.WXMessage;

import java.util.ArrayList;
import java.util.List;

public class WXMessageCache {

	private static WXMessageCache instance;

	/**
	 * Synchronized so that concurrent first calls share one instance bound to the activity on top
	 * at that moment.
	 */
	public static synchronized WXMessageCache create() {
		if (instance == null) {
			instance = new WXMessageCache();
		}
		return instance;
	}

	private WXMessageCache() {
		db = WYDB.create(ActivityStack.getInstance().top(), true);
	}


	private WYDB db;


	




	//public interface
	
	public synchronized void addNewMsg (WXMessage m,String name){
		if (getMessageBean(m.getFakeid(),m.getId(),name)==null ) {
			WXAllMessageBean allMessageBean=new WXAllMessageBean();
			allMessageBean.setMsgid(m.getId());
			allMessageBean.setFakeid(m.getFakeid());
			allMessageBean.setNick_name(m.getNick_name());
			allMessageBean.setDate_time(m.getDate_time());
			allMessageBean.setContent(m.getContent());			
			allMessageBean.setType(m.getType());
			allMessageBean.setPlay_length(m.getPlay_length());
			allMessageBean.setName(name);
			db.save(allMessageBean);
			
			WXNewMessageBean newMessageBean=getNewMessageBean(m.getFakeid(),name);
			if (newMessageBean==null) {
				WXNewMessageBean newMessage=new WXNewMessageBean();
				newMessage.setMsgid(m.getId());
				newMessage.setFakeid(m.getFakeid());
				newMessage.setNick_name(m.getNick_name());
				newMessage.setDate_time(m.getDate_time());
				newMessage.setContent(m.getContent());
				newMessage.setType(m.getType());
				newMessage.setName(name);
				newMessage.setCount(1);
				db.save(newMessage);
			}else{
				newMessageBean.setCount((newMessageBean.getCount())+1);
				if (m.getId()>newMessageBean.getMsgid()) {
					newMessageBean.setMsgid(m.getId());
					newMessageBean.setContent(m.getContent());
					newMessageBean.setDate_time(m.getDate_time());
					newMessageBean.setType(m.getType());
				}
				db.update(newMessageBean);
			}
			
		}
	}
	
	/**
	 * Totals the unread counts over all conversations of this name; setReak resets these counts
	 * one conversation at a time.
	 */
	public int getUnReakCount(String name){
		String sqlString="select sum(count) from wy_wxnewmessage_cache where name='"+escape(name)+"';";
		return db.sumSql(WXNewMessageBean.class, sqlString, "sum(count)");
	}
	

	/**
	 * skipCount is a 1-based page number, so page 2 with pageSize 20 gives limit 20 offset 20.
	 * Returns null rather than an empty list when nothing matches.
	 */
	public synchronized List<WXMessage> getMsgList(String name, int skipCount,int pageSize){
		List<WXMessage> ms=null;
		List<WXNewMessageBean> bs=db.findAllByWhere(WXNewMessageBean.class,"name='"+escape(name)+"'","date_time DESC limit "+pageSize+" offset "+(skipCount-1)*pageSize+";");
		if (bs!=null&&bs.size()>0) {
			ms=new ArrayList<WXMessage>();
			for (int i = 0,c=bs.size(); i < c; i++) {
				WXNewMessageBean newMessageBean=bs.get(i);
				WXMessage wxMessage=new WXMessage();
				wxMessage.setId(newMessageBean.getMsgid());
				// Multiplies the stored seconds by 1000L, giving milliseconds as a long before
				// formatting.
				wxMessage.setTime(StringUtils.formatTime(newMessageBean.getDate_time() * 1000L));
				wxMessage.setFakeid(newMessageBean.getFakeid());
				wxMessage.setCount(newMessageBean.getCount());
				wxMessage.setNick_name(newMessageBean.getNick_name());
				// Type 1 shows its text, types 2 and 3 get fixed placeholders for an image and a
				// voice message, and any other type shows nothing.
				switch (newMessageBean.getType()) {
				case 1:
					wxMessage.setContent(newMessageBean.getContent());
					break;
				case 2:
					wxMessage.setContent("[图片]");
					break;
				case 3:
					wxMessage.setContent("[语音消息]");
					break;
				default:
					wxMessage.setContent("");
					break;
				}
				ms.add(wxMessage);
			}
		}
		return ms;
	}
	
	/**
	 * Pages through one conversation newest first, with the same 1-based paging and a null result
	 * when empty; unlike getMsgList, it copies content and type as stored.
	 */
	public synchronized ArrayList<WXMessage> getDialogList(String name,String fakeid,int skipCount,int pageSize){
		ArrayList<WXMessage> ms=null;
		List<WXAllMessageBean> bs=db.findAllByWhere(WXAllMessageBean.class,"name='"+escape(name)+"' and fakeid='"+escape(fakeid)+"'","date_time DESC limit "+pageSize+" offset "+(skipCount-1)*pageSize+";");
		if (bs!=null&&bs.size()>0) {
			ms=new ArrayList<WXMessage>();
			for (int i = 0,c=bs.size(); i < c; i++) {
				WXAllMessageBean allMessageBean=bs.get(i);
				WXMessage wxMessage=new WXMessage();
				wxMessage.setId(allMessageBean.getMsgid());
				wxMessage.setTime(StringUtils.formatTime(allMessageBean.getDate_time() * 1000L));
				wxMessage.setFakeid(allMessageBean.getFakeid());
				wxMessage.setNick_name(allMessageBean.getNick_name());
				wxMessage.setContent(allMessageBean.getContent());
				wxMessage.setType(allMessageBean.getType());
				ms.add(wxMessage);
			}
		}
		return ms;
	}
	
	/**
	 * Clears the unread count for one conversation, and does nothing if it has no summary.
	 */
	public synchronized void setReak(String name,String fakeid){
		WXNewMessageBean newMessageBean=getNewMessageBean(fakeid, name);
		if (newMessageBean!=null) {
			newMessageBean.setCount(0);
			db.update(newMessageBean);
		}
	}
	
	/**
	 * Returns the msgid of the summary with the latest date_time for this name, or 0 when there is
	 * none.
	 */
	public synchronized long getLastMsgId(String name){
		List<WXNewMessageBean> list=db.findAllByWhere(WXNewMessageBean.class,"name='"+escape(name)+"'", "date_time DESC limit 1 offset 0;");
        if (list!=null&&list.size()>0) {
			return list.get(0).getMsgid();
		}else {
			return 0;
		}
	}
	
	/**
	 * Serves as the duplicate check in addNewMsg; msgid is numeric, so it is written without
	 * quotes.
	 */
	private synchronized WXAllMessageBean getMessageBean(String fakeid,long msgid,String name){
		List<WXAllMessageBean> list=db.findAllByWhere(WXAllMessageBean.class,  "fakeid='"+escape(fakeid)+"' and msgid="+msgid+" and name='"+escape(name)+"';");
		if (list!=null&&!list.isEmpty()) {
			return list.get(0);
		}else {
			return null;
		}
	}
	
	/**
	 * Finds the summary for one conversation; addNewMsg and setReak take the first match, relying
	 * on one summary per fakeid and name.
	 */
	private synchronized WXNewMessageBean getNewMessageBean(String fakeid,String name) {
		List<WXNewMessageBean> list=db.findAllByWhere(WXNewMessageBean.class,  "fakeid='"+escape(fakeid)+"'"+"and name='"+escape(name)+"';");
		if (list!=null&&!list.isEmpty()) {
			return list.get(0);
		}else {
			return null;
		}
	}

	// 转义SQL字符串中的单引号
	private static String escape(String value) {
		// Null stays null, so a null name or fakeid reaches the SQL as the quoted text null.
		return value == null ? null : value.replace("'", "''");
	}


}
