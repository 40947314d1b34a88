/*
 * Syncs a local list of newest wanted entries and their pictures from the server, capped at 20
 * rows. updateData reads the version stored under "newestWanted" and builds a request with a key
 * value, site id and update time. When the reply carries a higher version, it deletes
 * server-listed ids and old copies of returned entries, inserts pictures then entries, and trims
 * the table before saving the version. getMoreData calls a different endpoint with version -1 and
 * merges the returned entries the same way, without trimming or touching the version. The DAOs are
 * created only by the two-argument constructor, so syncing and reading need an instance built that
 * way.
 */
package cn.gartenor.service.supply;

import android.content.Context;

import cn.gartenor.dataaccess.bean.WantedBean;
import cn.gartenor.dataaccess.bean.WantedPicBean;
import cn.gartenor.dataaccess.daoimpl.NewestPicDao;
import cn.gartenor.dataaccess.daoimpl.NewestWantedDaoImpl;
import cn.gartenor.dataaccess.daoimpl.SupplyVersionDaoImpl;
import cn.gartenor.protocol.requestBean.ReqBodyWantedBean;
import cn.gartenor.protocol.responseBean.RspBodyWantedBean;
import cn.gartenor.protocol.service.WantedListProtocolImpl;
import cn.gartenor.service.BaseService;
import cn.gartenor.util.Constants;
import cn.gartenor.util.Encry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NewestWantedServiceImpl extends BaseService
{
    private SupplyVersionDaoImpl supplyVersionDaoImpl;

    private NewestPicDao newestPicDao;

    /**
     * Holds the last list received from the server; getWantedBeans does not return it but reads
     * the local table instead.
     */
    private List<WantedBean> wantedBeans;

    private NewestWantedDaoImpl newestWantedDaoImpl;

    /**
     * Sent unchanged on every request from this instance, both on sync and on fetching more.
     */
    private int updatetime;

    private RspBodyWantedBean rspBodyWantedBean;
    private ReqBodyWantedBean reqBodyWantedBean;


    public NewestWantedServiceImpl(Context context)
    {
        super(context);

    }

    public NewestWantedServiceImpl(Context context, int updatetimeparm)
    {
        super(context);
        supplyVersionDaoImpl = new SupplyVersionDaoImpl(context);
        newestPicDao = new NewestPicDao(context);
        newestWantedDaoImpl = new NewestWantedDaoImpl(context);
        updatetime = updatetimeparm;
    }

    /**
     * Reads only the local table; exceptions are printed and null is returned in their place.
     */
    public List<WantedBean> getWantedBeans()
    {
        List<WantedBean> wantedBeans = null;
        try
        {
            wantedBeans = newestWantedDaoImpl.query();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return wantedBeans;
    }


    @Override
    public void updateData() throws IOException, JSONException
    {

        // A fresh request each call, so nothing set by getMoreData carries over into a sync.
        reqBodyWantedBean = new ReqBodyWantedBean();

        int oldVer = supplyVersionDaoImpl.getVersion("newestWanted");

        // Built from the site id and the key constant through Encry.md5s, so it is the same value
        // on every call.
        String keyvalue = Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY);
        reqBodyWantedBean.setKeyvalue(keyvalue);
        reqBodyWantedBean.setVer(oldVer);
        reqBodyWantedBean.setSit_id(Constants.SITE_ID);
        reqBodyWantedBean.setUpdatetime(updatetime);

        String url = Constants.ACCESS_SERVICE_LINK + "/recomTrades.do?param=";
        rspBodyWantedBean = WantedListProtocolImpl.dataProcess(reqBodyWantedBean, url);

        if (rspBodyWantedBean != null && rspBodyWantedBean.getVer() > oldVer)
        {//更新本地
            // Ids the server lists for removal; null means there is nothing to remove.
            int[] ids = rspBodyWantedBean.getDels();
            if (ids != null)
            {
                newestWantedDaoImpl.delete(ids);
            }

            wantedBeans = rspBodyWantedBean.getInfos();

            //求购图片
            List<WantedPicBean> wantedPicBeans = new ArrayList<WantedPicBean>();
            // Collects each entry's id and flattens all pictures into one list; example: two
            // entries with 3 and 1 pictures give idsWanted of length 2 and 4 pictures to insert.
            int idsWanted[] = new int[wantedBeans.size()];
            for (int i = 0; i < wantedBeans.size(); i++)
            {
                idsWanted[i] = wantedBeans.get(i).getId();
                List<WantedPicBean> wantedPicBeanlist = wantedBeans.get(i).getPics();
                for (int k = 0; k < wantedPicBeanlist.size(); k++)
                {
                    WantedPicBean wantedPicBean = wantedPicBeanlist.get(k);
                    wantedPicBeans.add(wantedPicBean);
                }
            }

            // Old rows for the returned ids go first so a re-sent entry replaces its previous copy
            // instead of adding a second one.
            newestWantedDaoImpl.delete(idsWanted);
            newestPicDao.insert(wantedPicBeans);

            newestWantedDaoImpl.insert(wantedBeans);

            // Keeps at most 20 entries: with 23 rows, deleteOldest(3) runs and 20 remain.
            int n = newestWantedDaoImpl.queryInfoCount();
            if (n > 20)
                newestWantedDaoImpl.deleteOldest(n - 20);

            // Written last, so an exception in any earlier step leaves the old version stored and
            // the next sync asks for the same changes again.
            supplyVersionDaoImpl.update("newestWanted", rspBodyWantedBean.getVer());


        }
    }

    public RspBodyWantedBean getRspBodyWantedBean()
    {
        return rspBodyWantedBean;
    }

    /**
     * Sends version -1 instead of the stored one and ignores the server's deletion ids; the
     * returned entries are merged with the same delete-then-insert as updateData.
     */
    @Override
    public void getMoreData() throws IOException, JSONException
    {
        reqBodyWantedBean = new ReqBodyWantedBean();
        String keyvalue = Encry.md5s(String.valueOf(Constants.SITE_ID) + Constants.SECKEY);
        reqBodyWantedBean.setKeyvalue(keyvalue);
        reqBodyWantedBean.setVer(-1);
        reqBodyWantedBean.setSit_id(Constants.SITE_ID);
        reqBodyWantedBean.setUpdatetime(updatetime);

        String url = Constants.ACCESS_SERVICE_LINK + "/trades.do?param=";
        rspBodyWantedBean = WantedListProtocolImpl.dataProcess(reqBodyWantedBean, url);

        if (rspBodyWantedBean != null)
        {// 获取更多的商品信息

            wantedBeans = rspBodyWantedBean.getInfos();

            //求购图片
            List<WantedPicBean> wantedPicBeans = new ArrayList<WantedPicBean>();
            int idsWanted[] = new int[wantedBeans.size()];
            for (int i = 0; i < wantedBeans.size(); i++)
            {
                idsWanted[i] = wantedBeans.get(i).getId();
                List<WantedPicBean> wantedPicBeanlist = wantedBeans.get(i).getPics();
                for (int k = 0; k < wantedPicBeanlist.size(); k++)
                {
                    WantedPicBean wantedPicBean = wantedPicBeanlist.get(k);
                    wantedPicBeans.add(wantedPicBean);
                }
            }

            newestWantedDaoImpl.delete(idsWanted);
            newestPicDao.insert(wantedPicBeans);

            newestWantedDaoImpl.insert(wantedBeans);
        }

    }

}
