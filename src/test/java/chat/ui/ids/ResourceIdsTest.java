/*
 * Checks that each public int constant of LayoutIds, StringIds and StyleIds equals the R field
 * with the same name.
 */
package chat.ui.ids;

import static org.junit.Assert.assertEquals;

import com.belnetor.chaoquan.R;

import org.junit.Test;

import java.lang.reflect.Field;

public class ResourceIdsTest {

    @Test
    public void everyConstantIsThePackagedIdOfItsName() throws Exception {
        check(LayoutIds.class, R.layout.class);
        check(StringIds.class, R.string.class);
        check(StyleIds.class, R.style.class);
    }

    private static void check(Class<?> ids, Class<?> r) throws Exception {
        for (Field field : ids.getFields()) {
            // A name with no R field throws NoSuchFieldException and fails the test; the field
            // name is the assertion message.
            assertEquals(field.getName(), r.getField(field.getName()).getInt(null), field.getInt(null));
        }
    }
}
