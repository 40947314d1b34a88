package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 推荐产品(RspRecomBean的列表元素)<br>
 */
public class RecomProduct {

}
