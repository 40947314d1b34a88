/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package cn.gartenor.dataaccess.bean;

public class MyRequireBean {
	
}
