/*
 * Keeps purchase orders in a SQLite table so order state survives restarts. getInstance lazily
 * creates the singleton and calls open on every call, which opens the database file once and
 * creates tb_order if it is missing. The other methods then insert, query, update and delete rows
 * keyed by order_id, mapping each row onto an Order whose state holds an OrderState code.
 * desdroyInstance closes the database and drops the singleton, so the next getInstance starts
 * over.
 */
package com.fenbetra.mbzj;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 充值订单管理
 *
 */
public class OrderManager{
	/**
	 * Absolute path that includes the package name, so it only points into this app's private
	 * storage when the installed package matches it.
	 */
	private static final String DB_PATH = "/data/data/com.draleza.mbzj.enxmandroid/databases/";
	private static final String DB_NAME = "db_order.db";
	private static final String TB_NAME ="tb_order";
	private static OrderManager inst = null;
	private SQLiteDatabase mDB;
	private static Activity mContext;
    private final static String TAG = "test_order";
    private String TEST_TAG = "test_order";
    
	
	private OrderManager()
	{
	}
	
	public static OrderManager getInstance()
	{
		if(inst == null)
		{
			inst = new OrderManager();
		}
		// Runs on every call: mDB is reused once set, but sqlite_master is checked again each
		// time, so a dropped table is recreated on the next getInstance.
		inst.open();
		return inst;
	}
	
	
	public void init(Activity act)
	{
		mContext = act;
	}
	
	public void open()
	{
        Log.i(TAG,">>>open db");
		if(mDB == null)
		{
			mDB = SQLiteDatabase.openOrCreateDatabase(DB_PATH+DB_NAME,null);
		}
		
		if(!tabIsExist(TB_NAME))
        {
        	Log.i(TAG,">>>open db but table not exits");
			createOrderTable();
        }
	}
	
	public void createOrderTable()
	{
		StringBuffer buf = new StringBuffer();
		// order_id is the primary key, so a second order with the same id cannot be stored.
		buf.append("create table "+TB_NAME+"(order_id varchar(128) primary key,");
		buf.append("g_orderId varchar(128),role_id varchar,p_id varchar(64),order_state integer,token varchar)");
		mDB.execSQL(buf.toString());
	}
	
	public List<Order> query(Map<String,Object> params)
	{
		Log.i(TAG,">>>query orders");

		List<Order> ret = new ArrayList<Order>();
		StringBuffer sql = new StringBuffer();
		List<String> args = new ArrayList<String>();

		// An empty map selects every row; otherwise each key becomes an ANDed "column=?" clause,
		// e.g. {role_id:"7", order_state:1} gives "select * from tb_order where role_id=? and
		// order_state=?" with args ["7","1"], in the map's iteration order.
		if(params.size() <= 0)
        {
        	sql.append("select * from "+TB_NAME);
        }
        else
        	sql.append("select * from "+TB_NAME+" where ");
		
		boolean isFirst = true;
        Set<String> keys = params.keySet();
        Iterator<String> iter = keys.iterator();
		while(iter.hasNext())
		{
			String key = iter.next();
			if(isFirst == false)
			{
				sql.append(" and ");
			}
			// 值通过参数绑定传入
			sql.append(key+"=?");
			// Values are bound as text via String.valueOf, so a null value is bound as the string
			// "null", not SQL NULL.
			args.add(String.valueOf(params.get(key)));
			
			isFirst = false;
		}
		
		Cursor cursor = mDB.rawQuery(sql.toString(),args.toArray(new String[args.size()]));
		if(cursor != null)
		{
			while(cursor.moveToNext())
			{
				Order order = new Order();
				// Columns are found by name, so the mapping does not depend on the column order of
				// select *.
				String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
				String g_orderId = cursor.getString(cursor.getColumnIndex("g_orderId"));
				String p_id = cursor.getString(cursor.getColumnIndex("p_id"));
				int state = cursor.getInt(cursor.getColumnIndex("order_state"));
				String token = cursor.getString(cursor.getColumnIndex("token"));
				String roleId = cursor.getString(cursor.getColumnIndex("role_id"));
				order.g_orderId = g_orderId;
				order.orderId = orderId;
				order.pId = p_id;
				order.state = state;
				order.token = token;
				order.role_id = roleId;
				ret.add(order);
			}
			cursor.close();
		}
		
		return ret;
	}
	
	public boolean tabIsExist(String tableName){        
        boolean result = false;        
        if(tableName == null){        
               return false;        
        }       
        
        try {        
               // Counts tables with the trimmed name; any exception, such as a failed query,
               // leaves the result false, which makes open try to create the table.
               String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";        
               Cursor cursor = mDB.rawQuery(sql,new String[]{tableName.trim()});        
               if(cursor.moveToNext()){        
                      int count = cursor.getInt(0);        
                      if(count>0){        
                             result = true;        
                      }        
               }        
               cursor.close();
               
        } catch (Exception e) {        
               e.printStackTrace();        
        }        
        
        return result;         

	}
	
	public int getOrderState(String order)
	{
		int ret = 0;
		if(order != null && order.equals(""))
		{
			
		}
		return ret;
	}
	
	public void updateOrderState(String order_id,int order_state)
	{
		// Null or empty ids are ignored without touching the database.
		if(order_id == null || order_id.equals(""))
        {
            
        }
        else
        {
        	ContentValues values = new ContentValues();
        	values.put("order_state",order_state);
        	mDB.update(TB_NAME, values, "order_id=?", new String[]{order_id});
        	Log.i(TEST_TAG,">>>>updateOrderState>>>"+order_id+">>>"+order_state);
        }
	}
	
	public void updateOrder(String orderId,Map<String,Object> params)
	{
		Log.i(TAG,"updateOrder>>>>>>");
		ContentValues values = new ContentValues();
		Set<String> keys = params.keySet();
        Iterator<String> iter = keys.iterator();
		while(iter.hasNext())
		{
			String key = iter.next();
			Object obj = params.get(key);
			// Integer values are stored as integers and everything else as its toString text; each
			// key must be a tb_order column name.
			if(obj instanceof Integer)
			{
				values.put(key, (Integer)obj);
			}
			else
			{
				values.put(key,obj.toString());
			}
			
			Log.i(TAG,"updateOrder>>>"+key+">>>"+params.get(key).toString());
		}
	    	
	    // Only the row whose order_id matches is changed; an unknown id updates nothing.
	    mDB.update(TB_NAME, values, "order_id=?", new String[]{orderId});
	}
	
	public void delOrder(String order_id)
	{
		if(order_id == null || order_id.equals(""))
        {
            
        }
        else
        {
        	mDB.delete(TB_NAME,"order_id=?", new String[]{order_id});
        	Log.i(TEST_TAG,">>>dele order>>"+order_id);
        }
	}
	
	
	/**
	 * Deletes only this role's orders in that state, whereas the one-argument overload below
	 * deletes matching orders of every role.
	 */
	public void delOrdersByState(String roleId,int order_state)
	{
		mDB.delete(TB_NAME,"role_id=? and order_state=?", new String[]{roleId,String.valueOf(order_state)});
	}
	
	/**
	 * 批量删除指定状态的订单
	 */
	public void delOrdersByState(int order_state)
	{
		mDB.delete(TB_NAME,"order_state=?", new String[]{String.valueOf(order_state)});
	}
	
	/**
	 * 增加订单
	 */
	public void addOrder(List<Order> orders)
	{
		Iterator<Order> iter = orders.iterator();
		while(iter.hasNext())
		{
			addOrder(iter.next());
		}
	}
	
	void addOrder(Order order)
	{
		Log.i(TAG,">>>add orders");
		ContentValues values = new ContentValues();
		values.put("order_id", order.orderId);
		values.put("g_orderId", order.g_orderId);
		values.put("p_id", order.pId);
		values.put("order_state", order.state);
		values.put("token",order.token);
		values.put("role_id",order.role_id);
		// The insert result is not checked, so a row whose order_id already exists is silently not
		// added.
		mDB.insert(TB_NAME, null, values);
	}
	
	/**
	 * Resets the fields on this object, and the next getInstance builds a fresh instance and
	 * reopens the file.
	 */
	public void desdroyInstance() {
	   	 	if(mDB!=null){
	   	 		mDB.close();
	   	 	}
			mDB = null;
			inst = null;
	}
}
