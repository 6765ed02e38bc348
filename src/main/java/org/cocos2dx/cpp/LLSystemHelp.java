/*
 * Static helpers that native code calls to hand work to other Android apps and to query the
 * device. They compose an email or a report through a chooser, open a URL, report build details
 * and list the entries of a directory. The intent helpers return true once startActivity returns,
 * and any exception becomes false. Directory listings put a "|" before each name.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

public class LLSystemHelp
{
	/**
	 * An empty recipient returns false without starting anything. An empty subject or body is left
	 * out of the intent rather than sent blank.
	 */
	public static boolean sendAndroidEmail(String to,String subject, String message)
	{
		boolean res=false;
		try {
			Context context = AppActivity.getInstance();
			if(to.equals(""))
				return res;
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
			//put the subject
			if(!subject.equals(""))
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			//put the text
			if(!message.equals(""))
				emailIntent.putExtra(Intent.EXTRA_TEXT, message);
			//call emailIntent
			context.startActivity(Intent.createChooser(emailIntent,"Select application"));
			res=true;
		}	catch (Exception e) {}
		return res;
	}
	
	/**
	 * The type starts as message/rfc822 and becomes image/png whenever an image path is given,
	 * even if the file is absent and nothing is attached.
	 */
	public static boolean sendReports(String imgFilePath, String subject, String message)
	{
		boolean res=false;
		try {
			Context context = AppActivity.getInstance();
			final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
			sendIntent.setType("message/rfc822");
			//put the text
			if(!message.equals(""))
				sendIntent.putExtra(Intent.EXTRA_TEXT, message);
			if(!subject.equals(""))
				sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,subject);
			
			//put the image
			if(!imgFilePath.equals(""))
			{
				sendIntent.setType("image/png");
				File filelocation = new File(imgFilePath);
				if (filelocation.exists()) {
					Uri uri = Uri.parse("file://" + filelocation);
					sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
				}
			}
			//call the email intent
			context.startActivity(Intent.createChooser(sendIntent,"Select application"));
			res=true;
		}	catch (Exception e) {}
		return res;
	}
	
	public static String getSharablePath()
	{
		Context context = AppActivity.getInstance();
		return context.getExternalCacheDir().getAbsolutePath();
	}
	
	public static boolean openIntentUrl(String url)
	{
		boolean res=false;
		try {
			Context context = AppActivity.getInstance();
			final Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			context.startActivity(i);
			res=true;
		}	catch (Exception e) {}
		return res;
	}
	
	/**
	 * Joins the SDK level string with the device, model and product names into one space-separated
	 * line.
	 */
	public static String systemAndroidInfo()
	{
		String res= "Android sdk:"+ Build.VERSION.SDK;
		res+= " device:"+ Build.DEVICE;
		res+= " model:"+ Build.MODEL;
		res+= " product:"+ Build.PRODUCT;
		return res;
	}
	
	public static int systemAndroidBuildSdk()
	{
        return Build.VERSION.SDK_INT;
	}
  
  /**
   * Keeps only subdirectory names, so subdirectories a and b give "|a|b", in whatever order
   * listFiles returns them. The result is empty when there are none.
   */
  public static String listDirectory(String directory)
  {
    String res = "";
    File dir = new File(directory);
    File [] flist = dir.listFiles();
    // missing or unreadable directory
    if (flist == null) {
      return res;
    }
    for (File aFile : flist)
    {
      if (aFile.isDirectory()) {
        res += "|" + aFile.getName();
      }
    }
    return res;
  }

  /**
   * Same as listDirectory but keeps regular files only.
   */
  public static String listFiles(String directory)
  {
    String res = "";
    File dir = new File(directory);
    File [] flist = dir.listFiles();
    // missing or unreadable directory
    if (flist == null) {
      return res;
    }
    for (File aFile : flist)
    {
      if (aFile.isFile()) {
        res += "|" + aFile.getName();
      }
    }
    return res;
  }
}
