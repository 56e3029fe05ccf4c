/*
 * Retries tracking events whose posts failed. initResend loads the saved entries from DBManager
 * and starts a background thread that wakes every five seconds. While saved entries remain, it
 * sends them in batches of at most 100 to the batch endpoint. Only once they are gone does it
 * retry the maps queued by add, one at a time, against the single-event endpoint. The volatile
 * sending flag keeps one request in flight, and resendCount counts attempts for whichever item or
 * batch is at the head. A reply with code 0, or a fifth failed attempt, drops that item or batch.
 */
package com.cs.tracking;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Resend {

    /**
     * Maps queued by add and retried from index 0, so the oldest failure goes first; the
     * synchronized wrapper is there because the list is changed from more than one thread.
     */
    private List<TreeMap<String,Object>> resendList = Collections.synchronizedList(new ArrayList<TreeMap<String,Object>>());
    /**
     * Assigned in initResend before the thread starts, so run never reads it as null; batch
     * entries are removed from it by value once they are sent or given up.
     */
    private List<String> arrInDatabase;
    // A resend is still waiting for its answer; the loop sends nothing new until it comes.
    private volatile boolean sending = false;


    /**
     * Created lazily by getInstance, with no locking around the null check.
     */
    public static Resend instance = null;
    /**
     * Attempts made for the current head item or batch; it is raised before each send and reset to
     * 0 when that item or batch leaves its list.
     */
    int resendCount = 0;

    public static Resend getInstance(){
        if(instance == null){
            instance = new Resend();
        }
        return instance;
    }
    public void initResend(Context ac){
        arrInDatabase = Collections.synchronizedList(DBManager.getInstance().getList(ac));
        new Thread(new ResendRunnable(ac)).start();
    }

    /**
     * Appends at the tail; nothing here starts a send, the polling thread picks the map up on a
     * later pass.
     */
    public void add(TreeMap<String, Object> map){
        Log.e("RESEND","map="+new JSONObject(map).toString());
        resendList.add(map);
    }
    /**
     * Removes by equals, so a different map with the same entries also matches.
     */
    public void remove(Map<String, Object> map){
        resendList.remove(map);
    }


    public class ResendRunnable implements Runnable{
        private Context ac;

        public ResendRunnable(Context ac){
            this.ac = ac;
        }
        /**
         * Each pass starts at most one request. The database list always wins, so queued maps wait
         * until it is empty. The loop ends when TrackingEntry.isStop is seen true at the top of a
         * pass.
         */
        @Override
        public void run() {
            Log.e("RESEND","TrackingEntry.isStop="+TrackingEntry.isStop);
            while (!TrackingEntry.isStop) {
                Log.e("RESEND", "++++++++++++++++++++++++++++++++");
                if (arrInDatabase.size() > 0 ) {
                    resendInDatabase(ac);
                }
                else if(resendList.size() > 0){
                    resendLogic(ac);
                }
                try {
                    // If a reply takes longer than this pause, sending is still true on the next
                    // pass and that pass does nothing.
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.e("RESEND",  " Thread.sleep---------e="+e.toString());
                }
                Log.e("RESEND",  "TrackingEntry.isStop---------last="+TrackingEntry.isStop);
            }
        }
    }



    /**
     * Sends the head map without removing it; only the callbacks remove it, so an unanswered map
     * stays first and is sent again.
     */
    public void resendLogic(Context ac){
        Log.e("RESEND","resendList.size="+resendList.size());
        Log.e("RESEND","resendInArr++++++++++++++++++++++++++++++++");
        if (sending) {
            return;
        }
        sending = true;
        // Counted before the request so the callback already sees this attempt; e.g. four failures
        // leave the count at 4 and the map in place, and the fifth failure reaches 5 and drops it.
        resendCount++;
        final TreeMap<String, Object> map =  resendList.get(0);

        HttpUtil.sendPostRequest(TrackingEntry.host, map, new HttpCallbackListener() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {

                Log.e("RESEND","实时重发paramObject="+paramObject.toString());
                int code = -1;
                try {
                    // A reply without an integer code leaves -1 and is handled as a failure.
                    code = paramObject.getInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(code == 0){
                    // The saved row is matched by the JSON text of the same map.
                    DBManager.getInstance().delete(ac, new JSONObject(map).toString());

                    resendList.remove(map);
                    Log.e("RESEND","实时重发成功");
                    Log.e("RESEND","resendList.size="+resendList.size());
                    resendCount = 0;
                }
                else {

                    // Giving up removes the map only from memory; its database row is left in
                    // place.
                    if (resendCount >= 5) {
                        resendList.remove(map);
                        resendCount = 0;
                        Log.e("RESEND", "实时重发失败code ！= 1");
                        Log.e("RESEND", "resendList.size=" + resendList.size());
                    }
                }
                // Cleared on every path so the next pass can send again.
                sending = false;
            }

            @Override
            public void callbackError(String error) {
                if (resendCount >= 5) {
                    resendList.remove(map);
                    resendCount = 0;
                    Log.e("RESEND", "实时重发失败onError");
                    Log.e("RESEND", "resendList.size=" + resendList.size());
                }
                sending = false;
            }
        });
    }

    /**
     * Sends up to 100 saved entries in one request. Success deletes them from the database and the
     * in-memory list. After five attempts without success they are deleted anyway.
     */
    public void resendInDatabase(Context ac){

        if (sending) {
            return;
        }
        sending = true;
        resendCount++;
        // A separate copy, so the callback deletes exactly what was sent even if the shared list
        // changes meanwhile.
        final List<String> copyList;

        // 每次最多重发100条
        if(arrInDatabase.size() < 100){
            copyList = new ArrayList<>(arrInDatabase);
        }
        else{
            copyList = new ArrayList<>();
            // With 250 saved entries the first pass sends indices 0–99. Once those are removed,
            // the next pass sends the next 100.
            for(int i = 0; i < 100; i++){
                copyList.add(arrInDatabase.get(i));
            }

        }

        Log.e("RESEND","arrInDatabase.size="+arrInDatabase.size());
        Log.e("RESEND","resendInDatabase++++++++++++++++++++++++++++++++");
        HttpUtil.sendPostRequestMulti(TrackingEntry.datahost, copyList, new HttpCallbackListener() {
            @Override
            public void callbackSuccess(JSONObject paramObject) {
                Log.e("RESEND","数据库重发paramObject="+paramObject.toString());
                int code = -1;
                try {
                    code = paramObject.getInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(code == 0){
                    // Removing by value from arrInDatabase moves the next unsent entries to the
                    // front for the following pass.
                    DBManager.getInstance().delete(ac, copyList);
                    for(int i = 0; i < copyList.size(); i++){
                        arrInDatabase.remove(copyList.get(i));
                    }
                    resendCount = 0;
                }
                else {

                    // Giving up deletes the batch from the database as well.
                    if (resendCount >= 5) {
                        DBManager.getInstance().delete(ac, copyList);
                        for(int i = 0; i < copyList.size(); i++){
                            arrInDatabase.remove(copyList.get(i));
                        }
                        resendCount = 0;
                    }
                }
                sending = false;
            }

            @Override
            public void callbackError(String error) {
                Log.e("RESEND","数据库重发onError");
                Log.e("RESEND","resendCount="+resendCount);

                if (resendCount >= 5) {
                    DBManager.getInstance().delete(ac, copyList);
                    for(int i = 0; i < copyList.size(); i++){
                        arrInDatabase.remove(copyList.get(i));
                    }
                    resendCount = 0;
                }
                sending = false;
            }
        });

    }
}
