/*
 * Checks, under Robolectric, a round trip through a StackTraceStore rooted in a temporary folder.
 * Saving one trace must leave exactly one listed file, whose JSON keeps the session token under
 * sessionToken and the saved object under data.
 */
package com.lanviza.crashstore;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StackTraceStoreTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so
     * listStackTraces sees only the file this test wrote.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedStackTraceIsListedAndReadBack() throws Exception {
        StackTraceStore store = new StackTraceStore(folder.getRoot().getPath());
        store.saveStackTrace("token-1", new JSONObject().put("trace", "java.lang.IllegalStateException: boom"));

        File[] traces = store.listStackTraces();
        assertEquals(1, traces.length);
        // The file is read straight from disk as UTF-8 JSON rather than through the store, so the
        // test pins the stored layout.
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(traces[0].toPath()), StandardCharsets.UTF_8));
        assertEquals("token-1", saved.getString("sessionToken"));
        assertEquals("java.lang.IllegalStateException: boom", saved.getJSONObject("data").getString("trace"));
    }
}
