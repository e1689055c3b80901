/*
 * Declares native bindings for creating, reading, listing and deleting Windows registry keys and
 * values, implemented in the registryToJava library. The static block loads that library only when
 * registryToJava.dll is in the working directory, and records the result in registryToJavaEnable.
 * Callers should check that flag, since a native call made without the library loaded throws
 * UnsatisfiedLinkError.
 */
package com.welvalio.administrator.utility;

import java.io.File;

public class RegistryToJava
{
   public native static int createRegistryKey(int rootKey, String subKeyName);
   public native static int createRegistryValue(int rootKey, String subKeyName, String value, byte[] data, int type);
   
   public native static int deleteRegistryKey(int rootKey, String subKeyName);
   
   public native static String getRegistryValue(int rootKey, String subKeyName, String value);
   public native static String getRegistryContentKey(int rootKey, String subKeyName);
   
   
   public native static boolean registryKeyExist(int rootKey, String subKeyName);
      
	/**
	 * Definition des clés de bases de la registry.
	 */
   public static int HKEY_CLASSES_ROOT = -100;
   public static int HKEY_CURRENT_USER = -101;
   public static int HKEY_LOCAL_MACHINE = -102;
   public static int HKEY_USERS = -103;
	
	/**
	 * Definition des types de valeurs de la registry.
	 */
   public static int TYPE_DWORD = 0;
   public static int TYPE_STRING = 1;
   public static int TYPE_BINARY = 2;
   
      
   /**
    * Stays false unless loading succeeds; a missing file, a SecurityException or an
    * UnsatisfiedLinkError all leave it false.
    */
   public static boolean registryToJavaEnable = false;
   
   static
   {
      try
      {
      
         String pathfile = new StringBuffer(String.valueOf(System.getProperty("user.dir"))).append(System.getProperty("file.separator")).append("registryToJava.dll").toString();
         File file = new File(pathfile);
         if ( file.exists() )
         {				      	
         	System.loadLibrary("registryToJava");
            registryToJavaEnable = true; 
         }
         else 
         {
         	
         	registryToJavaEnable = false;   
         } 
      }
   	catch (SecurityException se)
   	{
         registryToJavaEnable = false;
      }
      catch (UnsatisfiedLinkError ule)
      {
         registryToJavaEnable = false;
      }
   }
}
