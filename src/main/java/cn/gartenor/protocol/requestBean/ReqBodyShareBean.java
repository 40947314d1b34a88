package cn.gartenor.protocol.requestBean;

/**
 * 功能描述: 分享请求<br>
 */
public class ReqBodyShareBean {

}
