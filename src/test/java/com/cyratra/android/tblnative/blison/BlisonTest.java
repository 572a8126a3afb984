/*
 * Tests Blison, a reflection-based mapper between Java objects and JSON. Covers round trips with
 * renamed keys via SerializedName, skipped transient fields, nested objects, lists and string
 * maps; any List held in any field written as a JSON array; reading arrays and maps through a
 * ParameterizedTypeImpl that names their element types; filling classes that have no no-argument
 * constructor; the Expose-only mode of Blison(true); type adapters that run after a fill; and the
 * nulls and default values that bad input yields.
 */
package com.cyratra.android.tblnative.blison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlisonTest {

    /**
     * The no-argument constructor is what fromJson can use; the two-argument one only makes test
     * data shorter.
     */
    static class Asset {
        String url;
        int width;

        Asset() {
        }

        Asset(String url, int width) {
            this.url = url;
            this.width = width;
        }
    }

    static class Item {
        /**
         * Written and read under the key item_id instead of the field name.
         */
        @SerializedName("item_id")
        long id;
        String title;
        boolean visible;
        double price;
        Asset thumbnail;
        ArrayList<Asset> assets;
        HashMap<String, String> extra;
        /**
         * Skipped when writing; the initializer sets "kept" on every new instance, which lets the
         * read side show whether the field was touched.
         */
        transient String cache = "kept";
    }

    static class Lists {
        List<String> names;
        ArrayList<Integer> counts;
        LinkedList<String> queue;
        Object nested;
    }

    /**
     * Has no no-argument constructor and a final field, yet fromJson must still build it and set
     * name.
     */
    static class NoDefaultConstructor {
        final String name;

        NoDefaultConstructor(String name) {
            this.name = name;
        }
    }

    static class Exposed {
        /**
         * Only fields marked this way are written or read when the mapper is made with
         * Blison(true).
         */
        @Expose
        String shown;
        String hidden;
    }

    @Test
    public void roundTripsObjectsListsMapsAndNames() throws Exception {
        Item item = new Item();
        item.id = 42;
        item.title = "title";
        item.visible = true;
        item.price = 1.5;
        item.thumbnail = new Asset("t.png", 10);
        item.assets = new ArrayList<>(Arrays.asList(new Asset("a.png", 1), new Asset("b.png", 2)));
        item.extra = new HashMap<>();
        item.extra.put("k", "v");
        // Set to a value that differs from the initializer, so a transient field that was written
        // would show up as "not written" after the round trip.
        item.cache = "not written";

        Blison blison = new Blison();
        JSONObject json = new JSONObject(blison.toJson(item));
        assertEquals(42, json.getLong("item_id"));
        assertFalse(json.has("cache"));
        assertEquals(2, json.getJSONArray("assets").length());
        assertEquals("v", json.getJSONObject("extra").getString("k"));

        Item back = blison.fromJson(json.toString(), Item.class);
        assertEquals(42, back.id);
        assertEquals("title", back.title);
        assertTrue(back.visible);
        assertEquals(1.5, back.price, 0);
        assertEquals("t.png", back.thumbnail.url);
        assertEquals("b.png", back.assets.get(1).url);
        assertEquals(2, back.assets.get(1).width);
        assertEquals("v", back.extra.get("k"));
        // the instance is made by its constructor, so the transient field keeps its initial value
        assertEquals("kept", back.cache);
    }

    @Test
    public void plainValuesAndListsInAnyFieldBecomeArrays() throws Exception {
        Lists lists = new Lists();
        lists.names = Arrays.asList("a", "b");
        lists.counts = new ArrayList<>(Arrays.asList(1, 2));
        lists.queue = new LinkedList<>(Arrays.asList("q"));
        // Declared as Object but holding a List, and still written as an array whose elements are
        // full JSON objects.
        lists.nested = Arrays.asList(new Asset("n.png", 3));
        JSONObject json = new JSONObject(new Blison().toJson(lists));
        assertEquals("[\"a\",\"b\"]", json.getJSONArray("names").toString());
        assertEquals("[1,2]", json.getJSONArray("counts").toString());
        assertEquals("[\"q\"]", json.getJSONArray("queue").toString());
        assertEquals("n.png", json.getJSONArray("nested").getJSONObject(0).getString("url"));
    }

    @Test
    public void readsArraysMapsAndClassesWithoutDefaultConstructor() throws Exception {
        Blison blison = new Blison();
        List<Asset> assets = blison.fromJson("[{\"url\":\"a\"},{\"url\":\"b\",\"width\":3}]",
                new JsonTypes.ParameterizedTypeImpl(null, ArrayList.class, Asset.class));
        assertEquals(2, assets.size());
        assertEquals(3, assets.get(1).width);

        Map<String, Integer> counts = blison.fromJson(new JSONObject("{\"a\":1,\"b\":2}"),
                new JsonTypes.ParameterizedTypeImpl(null, HashMap.class, String.class, Integer.class));
        assertEquals(Integer.valueOf(2), counts.get("b"));

        NoDefaultConstructor made = blison.fromJson("{\"name\":\"n\"}", NoDefaultConstructor.class);
        assertEquals("n", made.name);
    }

    @Test
    public void exposeFilterKeepsOnlyExposedFields() throws Exception {
        Exposed exposed = new Exposed();
        exposed.shown = "s";
        exposed.hidden = "h";
        Blison filtering = new Blison(true);
        assertEquals("{\"shown\":\"s\"}", filtering.toJson(exposed));
        Exposed back = filtering.fromJson("{\"shown\":\"s\",\"hidden\":\"h\"}", Exposed.class);
        assertEquals("s", back.shown);
        assertNull(back.hidden);
        // A default Blison ignores Expose, so the same hidden key is read here.
        assertEquals("h", new Blison().<Exposed>fromJson("{\"hidden\":\"h\"}", Exposed.class).hidden);
    }

    @Test
    public void callbackRunsAfterTheFill() {
        Blison blison = new Blison();
        final String[] seen = new String[1];
        // The adapter gets the source JSONObject and the filled object; url already being x shows
        // it runs after the fill, and its width of 99 overwrites the parsed 1.
        blison.registerTypeAdapter(Asset.class, (fromObj, toObject) -> {
            seen[0] = ((Asset) toObject).url + ":" + fromObj.optString("url");
            ((Asset) toObject).width = 99;
        });
        Asset asset = blison.fromJson("{\"url\":\"x\",\"width\":1}", Asset.class);
        assertEquals("x:x", seen[0]);
        assertEquals(99, asset.width);
    }

    @Test
    public void failuresGiveNullsAndEmptyValues() {
        Blison blison = new Blison();
        assertNull(blison.fromJson("not json", Asset.class));
        assertNull(blison.fromJson((String) null, Asset.class));
        // an array needs a parameterized list type
        assertNull(blison.fromJson("[{\"url\":\"a\"}]", Asset.class));
        // a value of the wrong type leaves the field unset
        assertEquals(0, blison.<Asset>fromJson("{\"width\":\"wide\"}", Asset.class).width);
        // With every field null the result is null, not "{}", while an empty list still gives
        // "[]".
        assertNull(blison.toJson(new Exposed()));
        assertEquals("[]", blison.toJson(new ArrayList<>()));
    }
}
