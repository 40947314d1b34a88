/*
 * Syncs a local list of recommended supply items and their pictures for one category, given with
 * the update time at construction. updateData reads the version stored under "recom", sends it
 * with a key value, site id and update time, and on a higher reply version deletes server-listed
 * and returned ids, inserts items then pictures, trims to 20 and saves the version. getMoreData
 * sends version -1 with the category id and merges the returned items the same way, with no trim
 * and no version change. The request bean is created once and reused, so fields set by one call,
 * such as the category id, stay set for later calls. getSupplyBeans and getPicList read only the
 * local tables and create their DAO on demand.
 */
package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.SupplyBean;
import cn.gartenor.dataaccess.bean.SupplyPicBean;
import cn.gartenor.dataaccess.daoimpl.RecomPicDao;
import cn.gartenor.dataaccess.daoimpl.RecomProDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodySupplyBean;
import cn.gartenor.protocol.responseBean.RspBodySupplyBean;
import cn.gartenor.protocol.service.RecomProProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RecomProServiceImpl extends BaseService
{

    /**
     * Category used when fetching more and when counting rows for the 20-item cap.
     */
    private int catid;

    private int updatetime;

    private RecomProDaoImpl recomProDaoImpl;

    private SupplyVersionDaoImpl supplyVersionDaoImpl;

    private RecomPicDao recomPicDao;

    /**
     * Created once in the two-argument constructor and reused by both sync methods, so values set
     * on it persist across calls.
     */
    private ReqBodySupplyBean reqBodySupplyBean;

    private RspBodySupplyBean rspBodySupplyBean;


    public RecomProServiceImpl(Context context)
    {
        super(context);
    }

    public RecomProServiceImpl(Context context, int reqcatid, int requpdatetime)
    {
        super(context);
        catid = reqcatid;
        this.updatetime = requpdatetime;
        recomProDaoImpl = new RecomProDaoImpl(context);
        supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
        recomPicDao = new RecomPicDao(context);
        reqBodySupplyBean = new ReqBodySupplyBean();
    }

    /**
     * Creates the DAO when missing, so this read also works on an instance built with the
     * one-argument constructor; exceptions are printed and null returned.
     */
    public List<SupplyBean> getSupplyBeans()
    {
        List<SupplyBean> SupplyBeans = null;
        try
        {
            if (recomProDaoImpl == null) recomProDaoImpl = new RecomProDaoImpl(context);
            SupplyBeans = recomProDaoImpl.query();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return SupplyBeans;
    }

    @Override
    public void updateData() throws IOException, JSONException
    {
        // Version for the "recom" key is used for every category, since the key does not include
        // catid.
        int oldVer = supplyVersionDaoImpl.getVersion("recom");
        String keyvalue = Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY);

        reqBodySupplyBean.setKeyvalue(keyvalue);
        reqBodySupplyBean.setVer(oldVer);
        reqBodySupplyBean.setSite_id(Constants.SITE_ID);
        reqBodySupplyBean.setUpdatetime(updatetime);

        String url = Constants.ACCESS_SERVICE_LINK + "/recomPro.do?param=";
        rspBodySupplyBean = RecomProProtocolImpl.dataProcess(reqBodySupplyBean, url);

        if (rspBodySupplyBean != null && rspBodySupplyBean.getVer() > oldVer)
        {//更新本地
            // Server-listed removals; null means none are applied.
            int[] ids = rspBodySupplyBean.getDelIds();
            if (ids != null)
                recomProDaoImpl.delete(ids);
            List<SupplyBean> supplyBeans = rspBodySupplyBean.getSupplyInfos();

            //供货图片
            List<SupplyPicBean> supplyPicBeans = new ArrayList<SupplyPicBean>();
            // Gathers item ids and flattens pictures; example: items 4 and 6 with 2 and 0 pictures
            // give idsSupply {4, 6} and 2 pictures.
            int idsSupply[] = new int[supplyBeans.size()];
            for (int i = 0; i < supplyBeans.size(); i++)
            {
                idsSupply[i] = supplyBeans.get(i).getId();
                List<SupplyPicBean> supplyPicBeanlixt = supplyBeans.get(i).getPics();
                for (int k = 0; k < supplyPicBeanlixt.size(); k++)
                {
                    SupplyPicBean supplyPicBean = supplyPicBeanlixt.get(k);
                    supplyPicBeans.add(supplyPicBean);
                }
            }

            // Old copies of returned items are removed first so re-sent items replace their rows;
            // here items are inserted before their pictures.
            recomProDaoImpl.delete(idsSupply);
            recomProDaoImpl.insert(supplyBeans);
            recomPicDao.insert(supplyPicBeans);

            // Counts rows for this category; with 25 rows, deleteOldest(5) runs to bring the count
            // to 20.
            int n = recomProDaoImpl.queryInfoCount(catid);
            if (n > 20)
                recomProDaoImpl.deleteOldest(n - 20);

            // Saved after all local writes, so a failure earlier keeps the old version and the
            // next sync repeats the request.
            supplyVersionDaoImpl.update("recom", rspBodySupplyBean.getVer());
        }
    }


    public RspBodySupplyBean getRspBodySupplyBean()
    {
        return rspBodySupplyBean;
    }

    /**
     * Uses version -1 and sets the category id, which then stays on the shared request for later
     * updateData calls.
     */
    @Override
    public void getMoreData() throws IOException, JSONException
    {

        String keyvalue = Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY);
        reqBodySupplyBean.setKeyvalue(keyvalue);
        reqBodySupplyBean.setVer(-1);
        reqBodySupplyBean.setSite_id(Constants.SITE_ID);
        reqBodySupplyBean.setCats_id(catid);
        reqBodySupplyBean.setUpdatetime(updatetime);

        String url = Constants.ACCESS_SERVICE_LINK + "/recomPro.do?param=";
        rspBodySupplyBean = RecomProProtocolImpl.dataProcess(reqBodySupplyBean, url);

        if (rspBodySupplyBean != null)
        {//更新本地
            List<SupplyBean> supplyBeans = rspBodySupplyBean.getSupplyInfos();

            //供货图片
            List<SupplyPicBean> supplyPicBeans = new ArrayList<SupplyPicBean>();
            int idsSupply[] = new int[supplyBeans.size()];
            for (int i = 0; i < supplyBeans.size(); i++)
            {
                idsSupply[i] = supplyBeans.get(i).getId();
                List<SupplyPicBean> supplyPicBeanlixt = supplyBeans.get(i).getPics();
                for (int k = 0; k < supplyPicBeanlixt.size(); k++)
                {
                    SupplyPicBean supplyPicBean = supplyPicBeanlixt.get(k);
                    supplyPicBeans.add(supplyPicBean);
                }
            }

            recomProDaoImpl.delete(idsSupply);
            recomProDaoImpl.insert(supplyBeans);
            recomPicDao.insert(supplyPicBeans);
        }

    }

    /**
     * Creates the picture DAO when missing and returns the local pictures for one supply item in
     * one category.
     */
    public List<SupplyPicBean> getPicList(int supplyid, int catId)
    {
        if (recomPicDao == null) recomPicDao = new RecomPicDao(context);
        List<SupplyPicBean> supplyPicBeanList = new ArrayList<SupplyPicBean>();
        supplyPicBeanList = recomPicDao.query(supplyid, catId);
        return supplyPicBeanList;
    }
}
