/*
 * Stores recent searches in the local database as SearchBean rows, one per areacode and sid pair,
 * and also records a grade when a row is first created. A repeated add only updates createTime,
 * and the two read methods return rows newest first, each one flattened by reflection into a map
 * of field name to string. One lazily created instance is shared through create, and it opens its
 * WYDB with AppManager's context.
 */
package com.renlalia.lawyerassistant.database;

import com.renlalia.aframe.database.WYDB;
import com.renlalia.aframe.ui.AppManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCache {
	private static SearchCache instance;	
	private WYDB db;
	
	private SearchCache() {
		db = WYDB.create(AppManager.getInstance().getContext(),true);
	}
	
	public static synchronized SearchCache create(){
		if (instance == null) {
			instance = new SearchCache();
		}
		
		return instance;
	}
	
	/**
	 * 获取最后一次的搜索
	 */
	public Map<String, String> getNewlySearch(){
		// The order clause also limits the result to a single row; an empty table gives null.
		List<SearchBean> beans = db.findAllByWhere(SearchBean.class, null, "createTime DESC limit 1 offset 0;");
		Map<String, String> m = null;
		if (beans != null && beans.size()>0) {
			m = getValueMap(beans.get(0));
			beans.clear();
		}
		return m;
	}
	
	/**
	 * 获取搜索列表
	 */
	public List<Map<String, String>> getSearchList(){
		// Capped at 50 rows, newest createTime first; null when nothing is stored.
		List<SearchBean> beans = db.findAllByWhere(SearchBean.class, null, "createTime DESC limit 50 offset 0;");
		List<Map<String, String>> lm = null;
		if (beans != null && beans.size()>0) {
			lm = new ArrayList<Map<String,String>>();
			for (SearchBean bean : beans) {
				lm.add(getValueMap(bean));
			}
			beans.clear();
		}
		return lm;
	}
	
	public void add(String areacode, String sid, String search, String grade) {
		SearchBean bean = getCacheBean(areacode, sid);
		// An existing pair keeps its original search and grade values, and only its timestamp
		// moves forward.
		if (bean != null) {
			bean.setCreateTime(System.currentTimeMillis());
			db.update(bean);
		} else {
			bean = new SearchBean();
			bean.setAreacode(areacode);
			bean.setCreateTime(System.currentTimeMillis());
			bean.setSid(sid);
			bean.setSearch(search);
			bean.setGrade(grade);
			
			db.save(bean);
		}
	}
	
	public void delSearch(String id) {
		db.deleteById(SearchBean.class, id);
	}
	
	private SearchBean getCacheBean(String areacode, String sid) {
		// Both values pass through escape, which turns each ' into '', before being placed inside
		// quotes in the condition.
		List<SearchBean> l = db.findAllByWhere(SearchBean.class, "areacode='"+ escape(areacode) +"' and sid='"+ escape(sid) +"';");
		if (l != null && !l.isEmpty()) {
			return l.get(0);
		} else {
			return null;
		}
	}
	
	//转义单引号，避免拼接查询条件时被注入
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Each value is stored through toString, and null fields produce no key, so callers must allow
	 * for missing entries.
	 */
	private Map<String,String> getValueMap(Object object){
		Map<String,String> m = new HashMap<String, String>();
		Field[] fields=object.getClass().getDeclaredFields();
        //遍历所有属性
		for (Field field : fields) {
			//获取属性名字
			String name = field.getName();
			try {
				boolean flag = field.isAccessible();
	 			field.setAccessible(true);
	 			Object value = field.get(object);
				if (value != null) {
					m.put(name, value.toString());
				}
				field.setAccessible(flag);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return m;
	}
}
