// Stand-in for the installer's proxy handed to a custom-code action at uninstall time
// (InstallAnywhere API), a host this machine lacks. The actions take it as a parameter and
// call nothing on it.
package com.zerog.ia.api.pub;

public class UninstallerProxy {
}
