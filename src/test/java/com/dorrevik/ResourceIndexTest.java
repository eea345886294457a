/*
 * Walks every nested class of R except styleable and asks the packaged resources for the package,
 * type and entry name of each field's id, expecting them to spell the class and field name.
 * Mismatches and lookup failures are gathered into one list with the hex id, so a single run
 * reports all of them. The final count pins how many ids R holds, and a second test checks the
 * line styleable.
 */
package com.dorrevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every id of R names, in the packaged resources, the resource of R's type and name. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIndexTest {

    @Test
    public void everyIdResolvesToItsTypeAndName() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> wrong = new ArrayList<>();
        int count = 0;
        for (Class<?> type : R.class.getClasses()) {
            // Styleable fields hold int arrays and attribute indexes rather than resource ids, so
            // getInt on them would throw or give no id.
            if (type == R.styleable.class) {
                continue;
            }
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                // The nested class's simple name is the resource type name, so a field of R.layout
                // expects a layout type.
                String expected = "com.dorrevik:" + type.getSimpleName() + "/" + field.getName();
                String actual;
                try {
                    // Dots in entry names become underscores to match R field names, so a style
                    // named with a dot lines up with its underscored field.
                    actual = res.getResourcePackageName(id) + ":" + res.getResourceTypeName(id) + "/"
                            + res.getResourceEntryName(id).replace('.', '_');
                } catch (Resources.NotFoundException e) {
                    actual = "missing";
                }
                if (!expected.equals(actual)) {
                    wrong.add(expected + " = 0x" + Integer.toHexString(id) + " -> " + actual);
                }
                count++;
            }
        }
        // Comparing the list's text with "[]" puts every mismatch into the failure message.
        assertEquals("[]", wrong.toString());
        // Counts every checked field across all non-styleable classes, so adding or removing any
        // resource changes this number.
        assertEquals(904, count);
    }

    @Test
    public void lineHoldsOrientation() {
        // The line styleable holds exactly one attribute, orientation.
        assertArrayEquals(new int[] {R.attr.orientation}, R.styleable.line);
        assertEquals(R.attr.orientation, R.styleable.line[R.styleable.line_orientation]);
    }
}
