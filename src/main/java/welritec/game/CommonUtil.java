/*
 * Looks up resource ids by name, either through the app's generated R classes by reflection or
 * through Resources.getIdentifier. Each method returns 0 when the lookup fails.
 */
package welritec.game;

import android.R;
import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

public class CommonUtil {  
      
    public static int getIdByReflection(Context c, String className,   
            String fieldName) {   
        int i = 0;   
        try {   
            // className is the inner R class, so ("layout","main") loads <package>.R$layout and
            // reads its static field main; the argument to getInt is ignored for a static field.
            Class<?> cls = Class.forName(c.getPackageName() + ".R$" + className);   
            Field field = cls.getField(fieldName);   
            i = field.getInt(fieldName);   
        } catch (Exception e) {   
            e.printStackTrace();   
        }   
        return i;   
    }     
      
    public static int getLayoutIdByIdentifier(Context c,   
            String className, String fieldName) {   
        int i = 0;   
        try {   
            Resources re = c.getResources();   
            // getIdentifier returns 0 when no resource matches, the same value as the failure
            // path.
            i = re.getIdentifier(fieldName, className, c.getPackageName());   
        } catch (Exception e) {   
            e.printStackTrace();   
        }   
        return i;   
    }     
      
    public static int getLayoutIdByReflection(Context c, String fieldName) {   
        int i = 0;   
        try {   
            // This reads android.R.layout, so only framework layouts are found, not the app's own.
            Field field = R.layout.class.getField(fieldName);   
            i = field.getInt(new R.layout());   
        } catch (Exception e) {   
            e.printStackTrace();   
        }   
        return i;   
    }   

}
