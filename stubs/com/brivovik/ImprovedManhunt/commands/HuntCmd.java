// Stand-in for the ImprovedManhunt plug-in, not the real one.
package com.brivovik.ImprovedManhunt.commands;

public class HuntCmd {
	public static boolean hasStarted = false;
}
