/*
 * Runs one fixed command from SHELL_CMD and returns its standard output line by line. If starting
 * or reading fails, it prints the stack trace and returns the lines read so far, possibly none.
 */
package com.valvonex.androidunityinterface.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ExecShell {

	public enum SHELL_CMD {
		/**
		 * Runs which su, whose output lists the su binary when it is on the path.
		 */
		check_su_binary(new String[] { "which", "su" });

		final String[] command;

		SHELL_CMD(String[] command) {
			this.command = command;
		}
	}

	public ArrayList<String> executeCommand(SHELL_CMD shellCmd) {
		ArrayList<String> lines = new ArrayList<String>();
		try {
			Process process = Runtime.getRuntime().exec(shellCmd.command);
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					lines.add(line);
				}
			} finally {
				process.destroy();
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}
}
