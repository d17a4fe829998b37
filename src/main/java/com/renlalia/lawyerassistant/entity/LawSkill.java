/*
 * Models a practice specialty that can own a list of sub-specialties, and turns two JSON shapes
 * into lists of top-level specialties. jsonToList reads a flat array and links entries by id
 * length: two-character ids become top-level items, and four-character ids join the child list of
 * the item whose id matches their first two characters. lsJsonToList reads an object whose values
 * each describe one top-level item, with sub-items given as [id, name] pairs. Both parsers log
 * parse failures through AppLog and return whatever they had built up to that point. Neither
 * parser sets isselect.
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专长实体
 *
 */
public class LawSkill implements Serializable
{
    private static final long serialVersionUID = 100000001L;
    
    private String      id;
    private String      name;
    private String      pingyin;
    private int         asksort;
    
    /**
     * Sub-specialties. In jsonToList this list object is shared with the grouping map, so children
     * added later still appear here. In lsJsonToList it stays null when there are no usable
     * sub-items.
     */
    private List<LawSkill>  child;
    
    /**
     * Not touched by either parser, so it starts false on every parsed item.
     */
    private boolean isselect;
    
    public LawSkill(){};
    
    /**
     * Returns only top-level items, in array order; four-character entries are reachable only
     * through getChilds. A null or empty array gives an empty list rather than null.
     */
    public static List<LawSkill> jsonToList(JSONArray array)
    {
        List<LawSkill>   list = new ArrayList<LawSkill>();
        // The most recent top-level item; each two-character entry replaces it.
        LawSkill first = null;
        // 两位 id 为一级专长, 四位 id 按前两位归入对应一级专长的子列表
        Map<String,List<LawSkill>>   temp = new HashMap<String,List<LawSkill>>();
        
        try
        {
            if(null == array || array.length() == 0) return list;
            for(int i=0; i<array.length(); i++)
            {
                JSONObject  value = array.getJSONObject(i);
                // Entries missing any of id, name, pinyin or asksort are skipped without logging.
                // asksort is read as a string and converted with StringUtils.toInt.
                if(value.has("id") && value.has("name") && value.has("pinyin") && value.has("asksort"))
                {
                    LawSkill  bean = new LawSkill();
                    bean.setId(StringUtils.nullToEmpty(value.getString("id")));
                    bean.setName(StringUtils.nullToEmpty(value.getString("name")));
                    bean.setPingyin(StringUtils.nullToEmpty(value.getString("pinyin")));
                    bean.setAsksort(StringUtils.toInt(value.getString("asksort")));
                    
                    if(bean.getId().length() == 2)
                    {
                        first = bean;
                        // Children can appear before their parent. "0101" arriving first creates
                        // temp["01"] = [0101]. When "01" then arrives, it adopts that same list.
                        // Two top-level entries with the same id would share one child list.
                        if(temp.containsKey(first.getId()))
                        {
                            List<LawSkill> lb = temp.get(first.getId());
                            first.setChilds(lb);
                        }
                        else
                        {
                            first.setChilds(new ArrayList<LawSkill>());
                            temp.put(first.getId(), first.getChilds());
                        }
                        list.add(first);
                    }
                    else if(bean.getId().length() == 4)
                    {
                        // The prefix is the parent key; a four-character id whose prefix never
                        // appears as a two-character id is kept only in temp and is dropped from
                        // the result.
                        String id = bean.getId().substring(0, 2);
                        
                        if(temp.containsKey(id))
                        {
                            temp.get(id).add(bean);
                        }
                        else
                        {
                            List<LawSkill> cb = new ArrayList<LawSkill>();
                            cb.add(bean);
                            temp.put(id, cb);
                        }
                    }
                    else
                    {
                        continue;
                    }
                }
                else
                {
                    continue;
                }
            }
        }
        catch(JSONException exception)
        {
            // Only JSONException is caught here. Items parsed before the failure remain in the
            // returned list.
            AppLog.infoWithException("我的专长", exception);
        }
        return list;
    }
    
    /**
     * Each key of the object yields one top-level item with only id and name set, missing keys
     * becoming "". The list follows the order of json.keys(). A null argument gives an empty list.
     */
    public static ArrayList<LawSkill> lsJsonToList(final JSONObject json)
    {
        ArrayList<LawSkill>  list = new ArrayList<LawSkill>();
        JSONObject  lsjson = null;
        LawSkill skill = null;
        try
        {
            if(null != json)
            {
                Iterator<?> iterator = json.keys();
                while(iterator.hasNext())
                {
                    String category = iterator.next().toString();
                    if(null != category)
                    {
                        lsjson = json.getJSONObject(category);
                        if(null != lsjson)
                        {
                            skill = new LawSkill();
                            // pingyin and asksort are never read on this path, so they keep their
                            // defaults, null and 0.
                            skill.setId((lsjson.has("id") ? StringUtils.nullToEmpty(lsjson.getString("id")) : ""));
                            skill.setName((lsjson.has("name") ? StringUtils.nullToEmpty(lsjson.getString("name")) : ""));
                            list.add(skill);
                            if(lsjson.has("special_sub"))
                            {
                               JSONArray childJson = lsjson.getJSONArray("special_sub");
                               // The item has already been added, so an empty special_sub only
                               // means it gets no child list.
                               if(null == childJson || childJson.length() == 0)
                               {
                                   continue;
                               }
                               ArrayList<LawSkill> child = new ArrayList<LawSkill>();
                               for(int i = 0; i < childJson.length(); i++)
                               {
                                   JSONArray pathJson = childJson.getJSONArray(i);
                                   // Each sub-item is an array whose index 0 is the id and index 1
                                   // the name. Arrays shorter than two elements are skipped, and
                                   // extra elements are ignored.
                                   if(null != pathJson && pathJson.length() >= 2)
                                   {
                                       LawSkill path = new LawSkill();
                                       path.setId(StringUtils.nullToEmpty(pathJson.getString(0)));
                                       path.setName(StringUtils.nullToEmpty(pathJson.getString(1)));
                                       child.add(path);
                                   }
                               }
                               // Assigning only non-empty lists keeps getChilds null for items
                               // whose sub-entries were all too short.
                               if(child.size() > 0)
                               {
                                   skill.setChilds(child);
                               }
                            }                        
                        }
                    }
                }
            }
        }
        catch(Exception exception)
        {
            // Any exception, not only JSONException, ends the loop. The list built so far is still
            // returned.
            AppLog.infoWithException("我的专长", exception);
        }
        return list;
    }
    
    public String getId()
    {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the pingyin
     */
    public String getPingyin()
    {
        return pingyin;
    }

    /**
     * @param pingyin
     *            the pingyin to set
     */
    public void setPingyin(String pingyin)
    {
        this.pingyin = pingyin;
    }

    /**
     * @return the asksort
     */
    public int getAsksort()
    {
        return asksort;
    }

    /**
     * @param asksort
     *            the asksort to set
     */
    public void setAsksort(int asksort)
    {
        this.asksort = asksort;
    }

    /**
     * @return the child
     */
    public List<LawSkill> getChilds()
    {
        // May be null. jsonToList gives every top-level item a list, possibly empty, while
        // lsJsonToList leaves it null when there are no sub-items.
        return child;
    }

    /**
     * @param child the child to set
     */
    public void setChilds(List<LawSkill> child)
    {
        this.child = child;
    }

    /**
     * @return the isselect
     */
    public boolean isIsselect()
    {
        return isselect;
    }

    /**
     * @param isselect the isselect to set
     */
    public void setIsselect(boolean isselect)
    {
        this.isselect = isselect;
    }

   
}
