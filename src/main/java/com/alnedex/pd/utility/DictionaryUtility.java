/*
 * Reads lookup tables of key and value pairs from DictionaryTable, grouped by CateId. Every query
 * keeps only rows whose InUse equals 1 and orders them by Seq ascending, and the map results use
 * LinkedHashMap so that order is kept. getDict backs the map lookups and the reverse lookup, while
 * stringFromId and getComplicationMap run their own queries.
 */
package com.alnedex.pd.utility;

import android.content.Context;

import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.DictionaryTable;
import com.alnedex.pd.db.entity.DictionaryTableDao;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class DictionaryUtility {
    @RootContext
    Context mContext;
    DictionaryTableDao mDictionaryTableDao;

    @AfterInject
    public void afterInject() {
        // Needs mContext, so it can only run after injection.
        mDictionaryTableDao = ((PDApplication) mContext.getApplicationContext()).getDaoSession().getDictionaryTableDao();
    }

    public LinkedHashMap<Object, String> getDict(String dict_id) {
        List<DictionaryTable> dictionaryTableList =
                mDictionaryTableDao.queryBuilder().where(DictionaryTableDao.Properties.CateId.eq(dict_id),
                        DictionaryTableDao.Properties.InUse.eq(1)).orderAsc(DictionaryTableDao.Properties.Seq).list();
        // A repeated key overwrites the earlier value but keeps the earlier position in the
        // iteration order.
        LinkedHashMap<Object, String> dictionaryHashMap = new LinkedHashMap<>();
        for (DictionaryTable dictionaryTable : dictionaryTableList) {
            dictionaryHashMap.put(dictionaryTable.getDictKey(), dictionaryTable.getDictValue());
        }
        return dictionaryHashMap;
    }

    public String stringFromId(String dictName, int id) {
        // Turns the int into its decimal text, so id 7 becomes "7" before the lookup.
        return stringFromId(dictName, id + "");
    }

    public String stringFromId(String dictName, String id) {
        List<DictionaryTable> dictionaryTableList =
                mDictionaryTableDao.queryBuilder().where(DictionaryTableDao.Properties.CateId.eq(dictName),
                        DictionaryTableDao.Properties.InUse.eq(1)).orderAsc(DictionaryTableDao.Properties.Seq).list();
        // Returns the value of the first matching row in Seq order, or an empty string when no row
        // matches.
        for (DictionaryTable dictionaryTable : dictionaryTableList) {
            if(dictionaryTable.getDictKey().equals(id)) {
                return dictionaryTable.getDictValue();
            }
        }
        return "";
    }

    public HashMap<Object, String> getHashTableForKey(String dictName) {
        // Returns getDict's LinkedHashMap under its HashMap type, so iteration still follows Seq
        // order.
        return getDict(dictName);
    }

    public HashMap<Object, String> getComplicationMap(String dictName) {
        // Runs the same query as getDict with one more condition, ParentId equal to 0, so rows
        // with any other parent are left out.
        List<DictionaryTable> dictionaryTableList =
                mDictionaryTableDao.queryBuilder().where(
                        DictionaryTableDao.Properties.CateId.eq(dictName), DictionaryTableDao.Properties.ParentId.eq(0),
                        DictionaryTableDao.Properties.InUse.eq(1)).orderAsc(DictionaryTableDao.Properties.Seq).list();
        LinkedHashMap<Object, String> dictionaryHashMap = new LinkedHashMap<>();
        for (DictionaryTable dictionaryTable : dictionaryTableList) {
            dictionaryHashMap.put(dictionaryTable.getDictKey(), dictionaryTable.getDictValue());
        }
        return dictionaryHashMap;
    }

    public String getIdsByValue(String dicName, String Value) {

        LinkedHashMap<Object, String> dictHash = getDict(dicName);

        String id = "";
        // A null value returns an empty id without scanning the map.
        if (Value != null) {
            for (Map.Entry<Object, String> entry : dictHash.entrySet()) {
                // The loop does not stop on a match, so when two keys share the value, the later
                // one in Seq order is returned. The key becomes text through string concatenation.
                if (Value.equals(entry.getValue())) {
                    id = entry.getKey() + "";
                }
            }
        }
        return id;
    }


}
