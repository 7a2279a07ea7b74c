/*
 * Records custom key/value parameters in a JSON file, param.acparamcfg, in the app's files
 * directory, and keeps the previous run's parameters. init must run first: it reads any leftover
 * file into oriParamJson, hands it to AndroidCrashHandler.putParam, then deletes the file and
 * creates an empty one. addParam can be called from any thread and only queues a unit; one
 * background thread started by startConsumer takes units in order, merges them into paramJson and
 * rewrites the whole file each time.
 */
package com.netease.androidcrashhandler.param;

import android.text.TextUtils;

import com.netease.androidcrashhandler.AndroidCrashHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamFile {
	/**
	 * Parameters of the current run; only the consumer thread changes it, and after each write the
	 * file holds exactly its serialized form.
	 */
	private JSONObject paramJson = new JSONObject();
	
	private File paramFile = null;
	
	/**
	 * Hand-off between addParam callers and the consumer thread; the deque is unbounded, so adding
	 * never blocks.
	 */
	private BlockingDeque<ParamUnit> queue = new LinkedBlockingDeque<ParamUnit>();
	
	private boolean initialized = false;
	
	private boolean started = false;
	
	private static ParamFile instance = null;
	
	/**
	 * Parameters recovered from the file at init; stays null when no file existed, it was empty or
	 * it did not parse as JSON.
	 */
	private JSONObject oriParamJson = null;
	
	private ParamFile(){
		
	}
	
	public static ParamFile getInstance(){
		if(instance == null){
			instance = new ParamFile();
		}
		
		return instance;
	}
	
	public void init(){
		if(!initialized){
			LogProxy.d("trace", "ParamFile [init] start");
			
			initialized = true;
			String filePath = AndroidCrashHandler.getInstance().getContext().getFilesDir().getAbsolutePath();
			paramFile = new File(filePath+"/" + "param.acparamcfg");
			// Keep the parameters of the previous run before starting a fresh file
			if(paramFile.exists()){
				LogProxy.d("trace", "ParamFile [init] param.acparamcfg exist");
				oriParamJson = readParamFile();
				AndroidCrashHandler.getInstance().putParam("oriParamJson", oriParamJson);
				LogProxy.d("trace", "ParamFile [init] mOriParamJson =" + oriParamJson);
				LogProxy.d("trace", "ParamFile [init] delete original param.acparamcfg");
				paramFile.delete();
			}
			// If createNewFile fails only a log entry results; a later write still creates the
			// file, because FileOutputStream creates a missing file.
			if(!paramFile.exists()){
				try {
					LogProxy.d("trace", "ParamFile [init] create param.acparamcfg");
					paramFile.createNewFile();
				} catch (IOException e) {
					LogProxy.e("trace", "ParamFile [init] IOException=" + e);
					e.printStackTrace();
				}
			}
			if(paramFile.exists()){
				LogProxy.d("trace", "ParamFile [init] param.acparamcfg create success");
			}
		}else{
			LogProxy.d("trace", "ParamFile [init] already init");
		}	
	}
	
	public class ParamUnit{
		private String key = null;
		private String value = null;
	}
	
	/**
	 * 添加自定义参数方法
	 */
	public void addParam(String key, String value){
		LogProxy.d("trace", "ParamFile [add] param key=" + key + ", value=" + value);
		ParamUnit unit = null;
		// Rejected only when both parts are empty; a unit with just one empty part is still queued
		// and is then dropped by the consumer.
		if(TextUtils.isEmpty(key) && TextUtils.isEmpty(value)){
			LogProxy.e("trace", "ParamFile [add] param error");
		}else{
			unit = createParamUnit(key, value);			
			queue.add(unit);
		}
	}
	
	/**
	 * The synchronized method and the started flag together make sure only one consumer thread is
	 * ever started.
	 */
	public synchronized void startConsumer(){
		if(!started){
			LogProxy.d("trace", "ParamFile [start] start");
			started = true;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String key = null;
					String value = null;
					ParamUnit unit = null;
					
					// The loop never exits; an interrupt during take is logged and the thread
					// waits for the next unit again.
					while (true) {
						try {
							unit = queue.take();
							key = unit.key;
							value = unit.value;
							LogProxy.d("trace", "ParamFile [start] unit key=" + key + ", value=" + value);
							if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
								
								try {
									// put replaces an existing key, so adding ("a","1") and then
									// ("a","2") leaves {"a":"2"} in the file.
									paramJson.put(key, value);
									writeToFile(paramJson.toString());
								} catch (JSONException e) {
									LogProxy.e("trace", "ParamFile [start] JSONException=" + e);
									e.printStackTrace();
								}	
							}
							LogProxy.d("trace", "ParamFile [start] paramJson=" + paramJson.toString());
						} catch (InterruptedException e) {
							LogProxy.e("trace", "ParamFile [start] InterruptedException=" + e);
							e.printStackTrace();
						}
					}
				}
			}).start();
			
		}else{
			LogProxy.d("trace", "ParamFile [start] already start");
		}
	}
	
	private void writeToFile(String content){
		BufferedWriter writer = null;
		
		if(TextUtils.isEmpty(content) && paramFile != null && !paramFile.exists()){
			LogProxy.d("trace", "ParamFile [write2file] param error");
		}else{
			try {
				// Opening with append set to false truncates the file, so the file always holds
				// one complete JSON object rather than a growing log.
				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(paramFile, false)));
				writer.write(content);
			} catch (FileNotFoundException e) {
				LogProxy.e("trace", "ParamFile [write2file] FileNotFoundException e=" + e);
			} catch (IOException e) {
				LogProxy.e("trace", "ParamFile [write2file] IOException e=" + e);
			}finally{
				if(writer != null){
					try {
						writer.close();
					} catch (IOException e) {
						LogProxy.e("trace", "ParamFile [write2file] IOException" + e);
					}
				}
			}
		}
	}
	
	/**
	 * Joins all lines without separators and parses the result. It returns null when paramFile is
	 * unset, missing, empty or not valid JSON, and a read error leaves only the lines read so far.
	 */
	public JSONObject readParamFile(){
		JSONObject paramJson = null;
		String line = null;
		BufferedReader bufferReader = null;
		StringBuffer data = new StringBuffer();
		
		if(paramFile == null){
			LogProxy.e("trace", "ParamFile [write2file] mParamFile is null");
		}else{
			if(!paramFile.exists()){
				LogProxy.e("trace", "ParamFile [write2file] mParamFile is not exists");
			}else{
				try{
					LogProxy.e("trace", "ParamFile [write2file] mParamFile size =" + paramFile.length());
					bufferReader = new BufferedReader(new FileReader(paramFile));
					while((line = bufferReader.readLine()) != null){
						LogProxy.e("trace", "ParamFile [readParamFile] tempString=" + line);
						data.append(line);
					}
				}catch(Exception e){
					LogProxy.e("trace", "ParamFile [readParamFile] Exception=" + e);
				}finally{
					if(bufferReader != null){
						try {
							bufferReader.close();
						} catch (IOException e) {
							LogProxy.e("trace", "ParamFile [readParamFile] IOException=" + e);
						}
					}
				}
				
				LogProxy.d("trace", "ParamFile [readParamFile] data.toString()=" + data.toString());
				if(!TextUtils.isEmpty(data.toString())){
					try {
						paramJson = new JSONObject(data.toString());
					} catch (JSONException e) {
						LogProxy.e("trace", "ParamFile [readParamFile] JSONException="+ e);
					}
				}
			}
		}
		
		return paramJson;
	}
	
	public JSONObject getOriParamJson(){
		if(oriParamJson != null){
			return oriParamJson;
		}
		return null;
	}
	
	/**
	 * Builds a unit and does not enqueue it; addParam is the path that queues units for the
	 * consumer.
	 */
	public ParamUnit createParamUnit(String key, String value){
		ParamUnit unit = new ParamUnit();
		unit.key = key;
		unit.value = value;
		return unit;
	}
	
	
}
