package unnamed;

import android.content.Context;

/**
 * 模块接口
 */
public interface Module {
	/** 返回模块名 */
	String getName();
	/**
	 * 模块初始化
	 */
	void init(final Context context);

}
