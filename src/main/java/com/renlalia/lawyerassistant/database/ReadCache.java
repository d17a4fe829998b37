/*
 * Keeps a persistent record of read qids in four tables, one bean type per kind, through a single
 * WYDB opened with the activity on top of ActivityStack at first creation. For each kind, save
 * inserts a row only when the get lookup finds none, the is...Read method reports whether a row
 * exists, and get returns the first matching row or null. Ids are placed into SQL text after their
 * single quotes are doubled.
 */
package com.renlalia.lawyerassistant.database;

import com.renlalia.aframe.database.WYDB;
import com.renlalia.aframe.ui.ActivityStack;

import java.util.List;

public class ReadCache {

	private static ReadCache instance;

	/**
	 * Synchronized so that concurrent first calls share one instance; the database is bound to
	 * whichever activity is on top at that moment.
	 */
	public static synchronized ReadCache create() {
		if (instance == null) {
			instance = new ReadCache();
		}
		return instance;
	}

	private ReadCache() {
		db = WYDB.create(ActivityStack.getInstance().top(), true);
	}

	private WYDB db;



//public interface
	
	public void saveFLPubByqid(String id){
		// Looks up first, so repeated calls do not add duplicate rows for the same qid.
		if (getFLPubCacheBean(id)==null) {
			FLPublicReadBean fLPublicMessageBean=new FLPublicReadBean();
			fLPublicMessageBean.setQid(id);
			db.save(fLPublicMessageBean);
		}
	}

	public boolean isFLPubRead(String id){
		return getFLPubCacheBean(id)!=null;
	}
	
	public FLPublicReadBean getFLPubCacheBean(String id) {

		FLPublicReadBean fLPublicReadBean = null;
		
		// Matches on the qid column; for example the id a'b becomes the condition qid='a''b', and
		// a null id becomes qid='null'.
		List<FLPublicReadBean> fLPublicReadBeans = db.findAllByWhere(FLPublicReadBean.class, "qid='" + escape(id) + "'");
		if (fLPublicReadBeans != null && fLPublicReadBeans.size() > 0) {
			fLPublicReadBean = fLPublicReadBeans.get(0);
		} 
		return fLPublicReadBean;
	}
	
	
	
	
	
	/**
	 * Same pattern as the FL public methods, applied to FLP2PReadBean rows.
	 */
	public void saveFLP2pByqid(String id){
		if (getFLP2pCacheBean(id)==null) {
			FLP2PReadBean fLP2pReadBean=new FLP2PReadBean();
			fLP2pReadBean.setQid(id);
			db.save(fLP2pReadBean);
		}
	}

	public boolean isFLP2pRead(String id){
		return getFLP2pCacheBean(id)!=null;
	}
	
	public FLP2PReadBean getFLP2pCacheBean(String id) {

		FLP2PReadBean fLP2pReadBean = null;
		
		List<FLP2PReadBean> fLP2pReadBeans = db.findAllByWhere(FLP2PReadBean.class, "qid='" + escape(id) + "'");
		if (fLP2pReadBeans != null && fLP2pReadBeans.size() > 0) {
			fLP2pReadBean = fLP2pReadBeans.get(0);
		} 
		return fLP2pReadBean;
	}
	
	
	
	/**
	 * Same pattern, applied to LTPublicReadBean rows.
	 */
	public void saveLTPubByqid(String id){
		if (getLTPubCacheBean(id)==null) {
			LTPublicReadBean lTPublicReadBean=new LTPublicReadBean();
			lTPublicReadBean.setQid(id);
			db.save(lTPublicReadBean);
		}
	}

	public boolean isLTPubRead(String id){
		return getLTPubCacheBean(id)!=null;
	}
	
	public LTPublicReadBean getLTPubCacheBean(String id) {

		LTPublicReadBean lTPublicReadBean = null;
		
		List<LTPublicReadBean> lTPublicReadBeans = db.findAllByWhere(LTPublicReadBean.class, "qid='" + escape(id) + "'");
		if (lTPublicReadBeans != null && lTPublicReadBeans.size() > 0) {
			lTPublicReadBean = lTPublicReadBeans.get(0);
		} 
		return lTPublicReadBean;
	}
	
	
	
	
	
	/**
	 * Same pattern, applied to LTP2PReadBean rows.
	 */
	public void saveLTP2pByqid(String id){
		if (getLTP2pCacheBean(id)==null) {
			LTP2PReadBean lTP2pReadBean=new LTP2PReadBean();
			lTP2pReadBean.setQid(id);
			db.save(lTP2pReadBean);
		}
	}

	public boolean isLTP2pRead(String id){
		return getLTP2pCacheBean(id)!=null;
	}
	
	public LTP2PReadBean getLTP2pCacheBean(String id) {

		LTP2PReadBean lTP2pReadBean = null;
		
		List<LTP2PReadBean> lTP2pReadBeans = db.findAllByWhere(LTP2PReadBean.class, "qid='" + escape(id) + "'");
		if (lTP2pReadBeans != null && lTP2pReadBeans.size() > 0) {
			lTP2pReadBean = lTP2pReadBeans.get(0);
		} 
		return lTP2pReadBean;
	}

	// 转义SQL字符串中的单引号
	private static String escape(String value) {
		// Doubling each quote keeps the value inside the SQL literal, so it's becomes it''s; null
		// stays null.
		return value == null ? null : value.replace("'", "''");
	}


}
