/*
 * Checks that the id tables' public int fields hold the same values as the same-named fields of
 * the generated R classes, and that enough names match in each table.
 */
package com.raldatix.fullhdcxvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;

/** The id tables under app/ state the ids that the packaged resource table gives. */
public class IdTablesTest {

    /**
     * Reads each public field of table as a static int, skips names R lacks, asserts equality
     * naming the mismatched field, and returns the match count.
     */
    private static int compare(Class<?> table, Class<?> r) throws Exception {
        int matched = 0;
        for (Field field : table.getFields()) {
            Field rField;
            try {
                rField = r.getField(field.getName());
            } catch (NoSuchFieldException absent) {
                continue;
            }
            assertEquals(table.getName() + "." + field.getName(), rField.getInt(null), field.getInt(null));
            matched++;
        }
        return matched;
    }

    @Test
    public void idTablesAgreeWithR() throws Exception {
        // The lower bounds make a table with few matching names fail, even though each matched
        // value agrees.
        assertTrue(compare(app.res.DrawableIds.class, R.drawable.class) > 50);
        assertTrue(compare(app.resource.ids.DrawableIds.class, R.drawable.class) > 20);
        assertTrue(compare(app.resource.ids.LayoutIds.class, R.layout.class) > 20);
    }
}
