/*
 * Plain holder whose data stays a raw string for the caller to parse.
 */
package cn.welmefen.common.entry;

/**
 * 服务器返回结果 {"code","msg","data"}
 */
public class ResultInfo {
	public int code;
	public String msg;
	public String data;
}
