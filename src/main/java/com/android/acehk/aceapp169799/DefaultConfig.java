package com.android.acehk.aceapp169799;

public class DefaultConfig {
	//define application parameters
	public static String AppGuid = "aceapp169799";      //application guid
	public static String ServerPath = "http://www.appbuilder.example/service/";  //server url
	public static String Ver = "1.01";                  //frontapp version
}
