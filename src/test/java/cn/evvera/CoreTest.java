/*
 * Calls the info service directly, with no screen. The first update stores category 3 news and
 * reports a refresh; a second update against the same server version stores nothing new and
 * reports none.
 */
package cn.evvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.gartenor.service.info.InfoServiceImpl;

/** The service layer as the screens use it: a category's news is kept by version. */
public class CoreTest extends AppTest {
	@Test
	public void categoryNewsIsStoredOnceUntilTheServerHasANewerVersion() throws Exception {
		InfoServiceImpl service = new InfoServiceImpl(splash());
		service.getReqBodyInfoBean().setCatId(3);
		service.updateData();
		assertTrue(service.isRefresh());
		int stored = service.getInfoBeanList(0, 3).size();
		assertEquals(10, stored);
		// Only category 3 was loaded, so category 2 has nothing stored.
		assertEquals(0, service.getInfoBeanList(0, 2).size());

		service.updateData();
		assertFalse(service.isRefresh());
		assertEquals(stored, service.getInfoBeanList(0, 3).size());
	}
}
