// Stand-in for the ImprovedManhunt plug-in, not the real one.
package com.brivovik.ImprovedManhunt.commands;

import java.util.ArrayList;
import java.util.UUID;

public class Speedrunner {
	public static ArrayList<UUID> speedrunners = new ArrayList<>();
}
