/*
 * Checks CacheElseNetwork's cache-first lookup of VersionInfo. Each query writes a new table file
 * whose only row carries the given version code, points the bmob.table property at it, runs the
 * lookup under the same cache key, and returns the code the listener received. Since the table
 * differs on every call, the result shows whether the answer came from the cache or from the
 * table. The @After step clears the property so later tests do not read a stale file.
 */
package cn.bmob.v3.http.cache;

import static org.junit.Assert.assertEquals;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.syvolix.core.model.VersionInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheElseNetworkTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clear() {
        System.clearProperty("bmob.table");
    }

    private int query(int tableCode, long timeout) throws Exception {
        File table = tmp.newFile();
        Files.write(table.toPath(), ("{\"VersionInfo\":[{\"bundle_id\":\"cache.test\",\"version_code\":"
                + tableCode + "}]}").getBytes());
        System.setProperty("bmob.table", table.getPath());
        // The listener writes into this array. The result is read right after execute returns, so
        // the test relies on done having run by then; otherwise -1 comes back.
        int[] code = {-1};
        new CacheElseNetwork().execute(VersionInfo.class, Collections.singletonList("cacheTest"), "VersionInfo",
                new JSONObject().put("bundle_id", "cache.test"), timeout, new FindListener<VersionInfo>() {
                    @Override
                    public void done(List<VersionInfo> list, BmobException e) {
                        code[0] = list.get(0).getVersionCode();
                    }
                });
        return code[0];
    }

    @Test
    public void answersFromCacheUntilItExpires() throws Exception {
        assertEquals(1, query(1, 60000)); // nothing cached: from the table
        assertEquals(1, query(2, 60000)); // cached
        // After a 20 ms pause, a 10 ms timeout counts the cached entry as expired, so the table's
        // new code 3 is returned.
        Thread.sleep(20);
        assertEquals(3, query(3, 10)); // expired: from the table again
        assertEquals(3, query(4, 60000)); // and cached anew
    }
}
