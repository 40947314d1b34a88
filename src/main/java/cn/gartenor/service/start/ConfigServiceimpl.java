/*
 * Reads an XML configuration stream with SAX and copies its contents into static fields and lists
 * on Constants. tryParseResponse builds a namespace-aware parser and hands each event to the inner
 * SaxParser handler. Start tags named tabItem or moreItem become PartInfoBean or MoreItemBean
 * entries on Constants lists, built from their attributes. Every other start tag only records its
 * name attribute, and the text that follows is routed by that name into a matching Constants
 * field. Most text fields are extended with +=, so each one ends up holding its earlier value plus
 * what this parse adds.
 */
package cn.gartenor.service.start;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.MoreItemBean;
import cn.gartenor.dataaccess.bean.PartInfoBean;
import cn.gartenor.util.Constants;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigServiceimpl
{
	//配置信息标签属性
	private final String ATT_NAME = "name";				//配置标签名称
	private final String ATT_STATUS = "status";			//配置标签状态
	private final String ATT_LABLE = "lable";			//配置标签标签名
	
    //配置item标签
    private final String TAG_TABITEM = "tabItem";		//配置一级标签项目
    private final String TAG_MODULE = "module";			//配置二级标签项目
    private final String TAG_MORE_ITEM = "moreItem";	//配置更多列表项目
    
    //多项配置标签
	public static final String ATT_NAME_HEAD = "head";	//配置标签名
	public static final String ATT_NAME_TITLE = "title";//配置标签名
	public static final String ATT_NAME_URL = "url";	//配置标签名
	public static final String ATT_NAME_MEMBER = "member";//配置标签名
	public static final String ATT_NAME_TRADE = "trade";//配置标签名
	public static final String ATT_NAME_INFO = "info";	//配置标签名
	public static final String ATT_NAME_MORE = "more";	//配置标签名
	public static final String ATT_NAME_STORE = "store";//配置标签名
	public static final String ATT_NAME_DESC = "desc";	//配置标签名
	
    //单项配置标签
	private final String ATT_NAME_SHARE = "share";							//分享内容
	private final String ATT_NAME_SHARE_APP = "shareApp";					//配置APP应用信息
	private final String ATT_NAME_EMAIL_SUBJECT = "emailSubject";			//邮件主题
	private final String ATT_NAME_EMAIL_CONTENT = "emailContent";			//邮件内容
	private final String ATT_NAME_APP_NAME = "appName";						//APP应用名称
	private final String ATT_NAME_SITE_ID = "siteId";						//APP应用站点id
	private final String ATT_NAME_SITE_DOMAIN = "siteDomain";				//APP应用站点域名
	private final String ATT_NAME_ACCESS_LINK = "accessLink";				//APP应用访问服务器列表
	private final String ATT_NAME_SINA_WEIBO_APP_KEY = "sinaWeiboAppKey";		//APP应用新浪微博key
	private final String ATT_NAME_SINA_WEIBO_APP_SECKET = "sinaWeiboAppSecket";	//APP应用新浪微博密钥
	private final String ATT_NAME_SINA_WEIBO_REDIRECT_URI = "sinaWeiboRedirectUri";	//APP应用新浪微博回调地址
	private final String ATT_NAME_TENCENT_WEIBO_APP_KEY = "tencentWeiboAppKey";		//APP应用腾讯微博key
	private final String ATT_NAME_TENCENT_WEIBO_APP_SECKET = "tencentWeiboAppSecket";//APP应用腾讯微博密钥

	/**
	 * Parses the whole stream before returning and has no return value, because the handler writes
	 * its results straight into Constants. The stream is closed here after a normal parse. If
	 * parse throws, the close call is skipped and the exception reaches the caller.
	 */
	public void tryParseResponse(InputStream is) throws ParserConfigurationException, SAXException, IOException
    {
		SAXParserFactory saxFactory = SAXParserFactory.newInstance();
		saxFactory.setNamespaceAware(true);//startElement比较localName
		SAXParser parser = saxFactory.newSAXParser();
		SaxParser handler = new SaxParser();
		parser.parse(is, handler);
		is.close();
    }
	
	/**
	 * Handler whose only state is the name attribute of the most recently started element.
	 * startElement sets that name and characters reads it to decide where the text goes.
	 */
	private final class SaxParser extends DefaultHandler
	{
		private String name;
	    
		@Override
		public void startDocument() throws SAXException
		{
			
		}
		
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
		{
			// Read for every element, not only tabItem, because it is also stored in the field at
			// the end to steer characters. It is null when the element has no name attribute.
			String name = attributes.getValue(ATT_NAME);
			
            if (TAG_TABITEM.equals(localName)) 
            {
            	// A tabItem without a non-empty name is skipped entirely. The return also skips
            	// the assignment at the end, so the previous element's name stays in force.
            	if(name == null || name.equals("")){return;}
            	
            	// The status attribute must be present and numeric. A missing or non-numeric value
            	// makes Integer.valueOf throw NumberFormatException, which leaves startElement and
            	// ends the parse.
            	int status = Integer.valueOf(attributes.getValue(ATT_STATUS));
            	String lable = attributes.getValue(ATT_LABLE);
            	
            	// Status 0 hides the tab: status="0" adds nothing, while status="1" or any other
            	// number adds an entry. Like the empty-name case, this return leaves this.name
            	// unchanged.
            	if(status == 0){return;}
            	
            	PartInfoBean modulePart = new PartInfoBean();
            	modulePart.setName(name);
            	modulePart.setLable(lable);
            	Constants.TAB_PART_LIST.add(modulePart);
            }
            else if (TAG_MORE_ITEM.equals(localName)) 
            {	
            	// Each moreItem adds one bean without any checks. Attributes missing from the tag
            	// are stored as null, since Attributes.getValue returns null for them.
            	MoreItemBean moreItemBean = new MoreItemBean();
            	
            	moreItemBean.setHead(attributes.getValue(ATT_NAME_HEAD));
            	moreItemBean.setTitle(attributes.getValue(ATT_NAME_TITLE));
            	moreItemBean.setDesc(attributes.getValue(ATT_NAME_DESC));
            	moreItemBean.setUrl(attributes.getValue(ATT_NAME_URL));
            	Constants.MORE_ITEM_LIST.add(moreItemBean);
            }
            
			// This field is not cleared in endElement, so text after a closing tag is still
			// credited to this name until the next start tag. An element with no name attribute
			// sets it to null, which stops characters from storing anything.
			this.name = name;
		}
		
		@Override
		public void characters(char[] ch, int start, int length) throws SAXException
		{
			// SAX may split one text node across several characters calls. The branches that
			// append with += rebuild the full text from those pieces.
			String value = new String(ch, start, length).replace("//s+/g", "");
			value = StringUtils.replaceBlank(value);//去除去掉回车符
			
			try
			{
				// Text is ignored when it sits under an element without a name attribute, or when
				// it is empty after the two replacements above.
				if(name == null || name.equals("")){return;}
				if(value == null || value.equals("")){return;}
				
				if(name.equals(ATT_NAME_SHARE))//配置标签名称
	            {
					Constants.SHARE_CONTENT += value;
            	}
				else if(name.equals(ATT_NAME_SHARE_APP))//配置标签名称
				{
					Constants.SHARE_APP_CONTENT += value;
				}
				else if(name.equals(ATT_NAME_EMAIL_SUBJECT))//配置标签名称
				{
					Constants.EMAIL_SUBJECT += value;
				}
				else if(name.equals(ATT_NAME_EMAIL_CONTENT))//配置标签名称
				{
					Constants.EMAIL_CONTENT += value;
				}
				else if(name.equals(ATT_NAME_APP_NAME))//配置标签名称
				{
					Constants.APP_NAME += value;
				}
				else if(name.equals(ATT_NAME_SITE_ID))//配置标签名称
				{
					// siteId is assigned, not appended, so only the last non-empty chunk counts.
					// Non-numeric text throws NumberFormatException, which the catch below prints
					// while the field keeps its old value.
					Constants.SITE_ID = Integer.valueOf(value);
				}
				else if(name.equals(ATT_NAME_SITE_DOMAIN))//配置标签名称
				{
					// The domain is likewise assigned rather than appended, so the last chunk seen
					// wins.
					Constants.SITE_DOMAIN = value;//站点域名
				}
				else if(name.equals(ATT_NAME_ACCESS_LINK))//配置标签名称
				{
					// The store services put this link in front of every request path they build.
					// The config must therefore be parsed before they run.
					Constants.ACCESS_SERVICE_LINK += value;
				}
				else if(name.equals(ATT_NAME_SINA_WEIBO_APP_KEY))//配置标签名称
				{
					Constants.SINA_WEIBO_APP_KEY += value;
				}
				else if(name.equals(ATT_NAME_SINA_WEIBO_APP_SECKET))//配置标签名称
				{
					Constants.SINA_WEIBO_APP_SECKET += value;
				}
				else if(name.equals(ATT_NAME_SINA_WEIBO_REDIRECT_URI))//配置标签名称
				{
					Constants.WEIBO_REDIRECT_URI += value;
				}
				else if(name.equals(ATT_NAME_TENCENT_WEIBO_APP_KEY))//配置标签名称
				{
					Constants.TENCENT_WEIBO_APP_KEY += value;
				}
				else if(name.equals(ATT_NAME_TENCENT_WEIBO_APP_SECKET))//配置标签名称
				{
					Constants.TENCENT_WEIBO_APP_SECKET += value;
				}
			}
            catch (Exception e)
            {
                // Any exception while routing a value is printed and swallowed, so one bad value
                // does not stop the rest of the document from being read.
                e.printStackTrace();
            }
		}
		
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException
		{
				
		}
		
///////文档解析结束时////////////////////////////////////
		@Override
	    public void endDocument() throws SAXException 
		{
			super.endDocument();
	    }
	}
}
