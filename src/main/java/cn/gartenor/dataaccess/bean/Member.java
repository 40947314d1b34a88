/*
 * Adapts the fields of a registration response to ContactBean, the type the member center reads.
 * Its setters write the matching inherited fields; for example, setName("abc") sets both loginName
 * and userName to "abc", and setId(5) sets both id and userId to 5.
 */
package cn.gartenor.dataaccess.bean;

/**
 * 功能描述: 注册返回的会员<br>
 * 注册后以"member"交给会员中心,会员中心按ContactBean读取,故继承ContactBean.
 */
public class Member extends ContactBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept only in this subclass and has no getter, so code that reads the object as a ContactBean
	 * does not see it.
	 */
	private int level;	// 会员等级

	// 注册返回的id即会员的user_id
	@Override
	public void setId(int id) {
		super.setId(id);
		setUserId(id);
	}

	// 注册帐号即登录名，也是新会员的名字
	public void setName(String name) {
		setLoginName(name);
		setUserName(name);
	}

	public void setPwd(String pwd) {
		setPassword(pwd);
	}

	// 头像地址
	public String getImg() {
		return getImgUrl();
	}

	public void setImg(String img) {
		setImgUrl(img);
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
