/*
 * Checks that BaseCache.getInstance loads CityCache once and keeps the name given in the first
 * call. It also checks that the cache loads again once the 200 refresh interval has passed but not
 * right after, and that CacheRepository.forceReloadAllData reloads with the cache's parameters.
 */
package com.ab.util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.HashMap;

import org.junit.Test;

public class BaseCacheTest {
	public static class CityCache extends BaseCache {
		/**
		 * Static and shared by every CityCache object, so the expected 1, 2, 3 hold only while
		 * this test is the only one loading CityCache.
		 */
		static int loads;
		int loaded;
		static HashMap given;

		public CityCache() {
			setRefreshInterval(200);
		}

		protected void loadData(HashMap parameters) {
			loaded = ++loads;
			given = parameters;
		}
	}

	@Test
	public void loadedOnceThenReloadedAfterRefreshInterval() throws Exception {
		CityCache first = (CityCache) BaseCache.getInstance(CityCache.class, "cities");
		CityCache second = (CityCache) BaseCache.getInstance(CityCache.class);
		assertEquals(1, second.loaded);
		assertEquals("cities", second.getName());
		assertNotSame(first, second);
		Thread.sleep(300);
		assertEquals(2, ((CityCache) BaseCache.getInstance(CityCache.class)).loaded);
		assertEquals(2, ((CityCache) BaseCache.getInstance(CityCache.class)).loaded);
		CacheRepository.forceReloadAllData();
		assertEquals(3, CityCache.loads);
		assertEquals("a reload gets the cache's parameters", "cities", CityCache.given.get("BaseCache.NAME"));
	}
}
