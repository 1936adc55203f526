/*
 * Reflection helpers. getResourceId reads a resource id from a package's generated R class by
 * nested-class and field name. setScrollbarThumb swaps a View's vertical scrollbar thumb drawable
 * through its private scroll cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ResourceUtils
{
  public static int getResourceId(String packageName, String innerClass, String id) {
    int resId = 0;
    try {
      Class<?> rIdClass = Class.forName(packageName + ".R");
      Class<?>[] classes = rIdClass.getClasses();
      Class<?> desireClass = null;

      for (int i = 0; i < classes.length; i++) {
        // Nested classes have binary names such as pkg.R$layout, so the part after '$' is compared
        // with the kind, and the first match wins.
        if (classes[i].getName().split("\\$")[1].equals(innerClass)) {
          desireClass = classes[i];
          break;
        }
      }

      if (desireClass != null) {
        // The fields are static, so the object passed to getInt is ignored; any caught reflection
        // failure leaves the result at 0.
        resId = desireClass.getField(id).getInt(desireClass);
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (SecurityException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    }

    return resId;
  }

  /**
   * 设置View的滚动条的thumb
   */
  public static void setScrollbarThumb(View view, int resId, Context context) {
    try {

      // Walks View.mScrollCache, then its scrollBar field, then calls setVerticalThumbDrawable.
      // These are private framework members, so a caught lookup or invocation failure is printed
      // and the thumb stays as it was.
      Field field = View.class.getDeclaredField("mScrollCache");
      field.setAccessible(true);
      Object scrollCache = field.get(view);

      // 先找到 ScrollBarDrawable 对象
      Field scrollBarField = scrollCache.getClass().getDeclaredField("scrollBar");
      Object scrollBar = scrollBarField.get(scrollCache);

      // 调用 setVerticalThumbDrawable 设置新的 thumb
      Method method = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
      method.setAccessible(true);
      method.invoke(scrollBar,
          context.getApplicationContext().getResources().getDrawable(resId));
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }
}
