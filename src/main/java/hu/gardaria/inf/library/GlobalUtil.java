package hu.gardaria.inf.library;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GlobalUtil {

	// when the app's package file was built: its last-modified time, null when that cannot be had
	public static String getBuildDate(Context context){
		String sourceDir = context.getApplicationInfo().sourceDir;
		long time = sourceDir == null ? 0 : new File(sourceDir).lastModified();
		return time == 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
