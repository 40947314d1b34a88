/*
 * Sends the category request and converts the reply into a RspBodyWantedCatBean holding
 * WantedCatBean entries and deleted ids. The request JSON is Base64-encoded with StringUtils,
 * URL-encoded as UTF-8, appended to url and passed to the inherited getDataByReqServer, whose
 * result must parse as a JSON object.
 */
package cn.gartenor.protocol.service;

import cn.gartenor.common.StringUtils;
import cn.gartenor.dataaccess.bean.WantedCatBean;
import cn.gartenor.protocol.requestBean.ReqBodyWantedCatBean;
import cn.gartenor.protocol.responseBean.RspBodyWantedCatBean;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求购栏目请求接口实现
 */
public class WantedCatProtocolImpl extends ProtocolBase
{
	/**
	 * 请求参数数据设置和数据响应后转换成JavaBean
	 * 
	 * @param reqBodyWantedCatBean
	 *            请求实体
	 * @param url
	 *            请求地址
	 * @return RspBodyWantedCatBean 响应实体
	 * @throws IOException
	 * @throws JSONException
	 */
	public static RspBodyWantedCatBean dataProcess(
			ReqBodyWantedCatBean reqBodyWantedCatBean, String url)
			throws IOException, JSONException
	{

		// Only keyvalue, ver and site_id are sent; this request carries no cats_id or updatetime.
		JSONObject reqJsonObject = new JSONObject();
		// keyvalue
		reqJsonObject.put("keyvalue", reqBodyWantedCatBean.getKeyvalue());
		// ver
		reqJsonObject.put("ver", reqBodyWantedCatBean.getVer());
		// site_id
		reqJsonObject.put("site_id", reqBodyWantedCatBean.getSit_id());

		String dataStr = reqJsonObject.toString();
		String rspData = getDataByReqServer(url
				+ URLEncoder.encode(
						StringUtils.encodeBase64(dataStr.getBytes()), "utf-8"));

		RspBodyWantedCatBean rspBodyWantedCatBean = new RspBodyWantedCatBean();

		JSONObject rspJsonObject = new JSONObject(rspData);

		// ver
		rspBodyWantedCatBean.setVer(rspJsonObject.optInt("ver"));

		// cats
		JSONArray itemArray = rspJsonObject.optJSONArray("cats");

		// 删除数据处理dels
		JSONArray delsArray = rspJsonObject.optJSONArray("dels");

		// cats信息处理
		if (itemArray != null && itemArray.length() > 0)
		{
			// Server keys differ from bean fields: "id" becomes catid and "order" becomes
			// sort_order. A missing key gives 0 or an empty string, and an element that is not an
			// object throws JSONException.
			for (int i = 0; i < itemArray.length(); i++)
			{
				WantedCatBean wantedCatBean = new WantedCatBean();

				wantedCatBean.setCatid(itemArray.getJSONObject(i)
						.optInt("id"));
				wantedCatBean.setName(itemArray.getJSONObject(i)
						.optString("name"));
				wantedCatBean.setSort_order(itemArray.getJSONObject(i)
						.optInt("order"));

				rspBodyWantedCatBean.getCates().add(wantedCatBean);
			}
		}

		// 删除数据，数组级别（dels）处理
		if (delsArray != null && delsArray.length() > 0)
		{
			// Ids keep the order of "dels", and an element without "id" gives 0; with "dels"
			// missing or empty, setDels is not called.
			int fatherid[] = new int[delsArray.length()];
			for (int i = 0; i < delsArray.length(); i++)
			{
				// dels/id
				fatherid[i] = delsArray.getJSONObject(i).optInt("id");

			}
			rspBodyWantedCatBean.setDels(fatherid);
		}

		return rspBodyWantedCatBean;
	}

}
