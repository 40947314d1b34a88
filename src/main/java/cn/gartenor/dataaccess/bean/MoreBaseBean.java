package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 更多页条目的基类(Constants.MORE_ITEM_LIST的元素)<br>
 */
public class MoreBaseBean {

}
