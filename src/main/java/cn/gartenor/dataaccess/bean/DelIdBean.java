/*
 * Carries a single public int id identifying an information item.
 */
package cn.gartenor.dataaccess.bean;

public class DelIdBean {
    public int id;        // 信息id
}
