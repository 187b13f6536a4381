/*
 * Holds a category and converts it to and from JSON with a Gson TypeAdapter attached by
 * @JsonAdapter, so every field of this type uses it without registering anything. Writing emits an
 * object of three keys; reading takes null, a bare value or an object.
 */
package com.renmelio.common.fastread.doudou.common.business.commonbean;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * A book's category (BookInfo.category_id_1 and category_id_2): its id, name and short name. An
 * answer that names the category by its id alone gives an item with that id.
 */
@JsonAdapter(CategoryItem.Adapter.class)
public class CategoryItem implements Serializable {
    public String id;
    public String name;
    public String short_name;

    static final class Adapter extends TypeAdapter<CategoryItem> {
        @Override
        public void write(JsonWriter out, CategoryItem item) throws IOException {
            if (item == null) {
                out.nullValue();
                return;
            }
            out.beginObject().name("id").value(item.id).name("name").value(item.name).name("short_name").value(item.short_name).endObject();
        }

        @Override
        public CategoryItem read(JsonReader in) throws IOException {
            // Peeking picks the branch without consuming the token.
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            CategoryItem item = new CategoryItem();
            // A bare 12 or "12" becomes an item with id "12" and null names; nextString accepts
            // numbers, but an array or boolean here throws.
            if (token != JsonToken.BEGIN_OBJECT) {
                item.id = in.nextString();
                return item;
            }
            in.beginObject();
            while (in.hasNext()) {
                String key = in.nextName();
                // A JSON null under any key is consumed and leaves that field null, so {"id":null}
                // still gives an item.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                } else if ("id".equals(key)) {
                    item.id = in.nextString();
                } else if ("name".equals(key)) {
                    item.name = in.nextString();
                } else if ("short_name".equals(key)) {
                    item.short_name = in.nextString();
                } else {
                    // Unknown keys are skipped whole, nested values included.
                    in.skipValue();
                }
            }
            in.endObject();
            return item;
        }
    }
}
