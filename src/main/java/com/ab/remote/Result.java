/*
 * Collects a success flag, error entries and named data objects for one remote call and serialises
 * them to a fixed XML layout. The filter picks up an instance stored under NAME or creates one,
 * sets its servlet encoding and adds the captured page.
 */
package com.ab.remote;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * The result object returned to the client.
 *
 */
public class Result{
    public static final String NAME ="REMOTE_CALL_RESULT";
    private boolean state = true;
    private String clientEncoding = "UTF-8";
    private String servletEncoding = "UTF-8";
    public ArrayList errors = new ArrayList();
    private ArrayList datas = new ArrayList();
    public Result(){

    }
    /**
     * 初始化Result对象，并指定传输过程中的编码方式。默认为 UTF-8。
     * @param strencoding 'NOTSET'/'UTF-8'/'gb2312' 等
     */
    public Result(String strencoding){
    	this.clientEncoding = strencoding;
   }
   protected void setServletEncoding(String servletEncoding) {
	   this.servletEncoding = servletEncoding;
   }
    /**
     * Return state of the invoking.
     * @return boolean True if the invoking success and false vice versa.
     */
    public boolean isSuccess(){
    	return state;
    }
    /**
     * Add error message.
     * @param code Error code
     * @param msg Error message
     */
    public void error(String code,String msg){
    	// A single error turns the state false for good; nothing sets it back.
    	state = false;
    	ErrorMessage em = new ErrorMessage();
    	em.setCode(code);
    	em.setMessage(msg);
    	errors.add(em);
    }
    /**
     * Add returned data.
     * @param dobj data object with name, type and value
     */
    public void addData(DataObject dobj){
    	datas.add(dobj);
    }
    /**
     * Return the string of XML format.
     * @return String
     */
    public String getXMLString(){
    	StringBuffer sb = new StringBuffer();
    	// The declaration always says UTF-8. Values are appended exactly as getEncodedString
    	// returns them, so values containing markup must arrive already wrapped, as the filter
    	// does with CDATA.
    	sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    	sb.append("<result>");
    	sb.append("<success>"+state+"</success>");
		for (int i = 0; i < errors.size(); i++) {
			ErrorMessage ems = (ErrorMessage)errors.get(i);
			sb.append("<error>");
			sb.append("<code>");
			sb.append(getEncodedString(ems.getCode()));
			sb.append("</code>");
			sb.append("<message>");
			sb.append(getEncodedString(ems.getMessage()));
			sb.append("</message>");
			sb.append("</error>");
		}
		for(int i = 0;i<datas.size();i++){
			DataObject obj = (DataObject)datas.get(i);
			sb.append("<data><name>");
			sb.append(getEncodedString(obj.getName()));
			sb.append("</name>");
			sb.append("<type>");
			sb.append(getEncodedString(obj.getType()));
			sb.append("</type>");
			sb.append("<value>");
			sb.append(getEncodedString(obj.getValue()));
			sb.append("</value>");
			sb.append("</data>");
		}

    	sb.append("</result>");
    	return sb.toString();
    }
	private String getEncodedString(Object data){
		String tempstr="";
		try{
			if(data!=null)tempstr = data.toString();
			// Null becomes "", and NOTSET or equal encodings pass the text through unchanged.
			// Otherwise the bytes are re-read in servletEncoding: with the filter's default
			// iso-8859-1, the UTF-8 bytes C3 A9 of "é" become "Ã©", and
			// ServletOutputStream.print(String) writes those back as C3 A9.
			tempstr = ("NOTSET".equals(clientEncoding)||data==null||clientEncoding.equals(servletEncoding))?tempstr:(new String(tempstr.getBytes(clientEncoding),servletEncoding));
		}catch(UnsupportedEncodingException e){e.printStackTrace();}
		return tempstr;
	}
}
