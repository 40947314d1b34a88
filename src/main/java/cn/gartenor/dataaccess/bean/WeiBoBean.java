package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 绑定的微博用户(t_user)<br>
 */
public class WeiBoBean {

}
