/*
 * Runs a shell command and turns its output into a typed result. execCommand starts the process,
 * reads stdout and stderr into strings as it runs, waits for it to exit, closes the streams and
 * destroys the process, then hands stderr to onError and stdout to parseOutput, which subclasses
 * implement.
 */
package com.quadatix.android.gatasdkbase.command;

import com.quadatix.android.gatasdkbase.util.GATALogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class CommandExecutor<T> {

	private String readLines(BufferedReader reader) throws IOException{
		if(reader == null){
			return null;
		}
		
		StringBuffer sb = new StringBuffer();
		String line;
		// Each line is followed by "///", so lines "a" and "b" give "a///b///", and an empty
		// stream gives an empty string.
		while((line = reader.readLine()) != null){
			sb.append(line);
			sb.append("///");
		}
		return sb.toString();
	}
	
	protected T execCommand(String command) throws IOException, InterruptedException {
		GATALogger.d("GATACommandTask execCommand command is "+command);
		Process process = Runtime.getRuntime().exec(command);
		InputStream inputStream = process.getInputStream();
	    InputStream errorStream = process.getErrorStream();
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		InputStreamReader errorStreamReader = new InputStreamReader(errorStream);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		BufferedReader errorReader = new BufferedReader(errorStreamReader);
		// stderr is read on a thread of its own while stdout is read here, so neither pipe fills up
		FutureTask<String> errRead = new FutureTask<>(() -> readLines(errorReader));
		new Thread(errRead).start();
		String output = null;
		String errOutput = null;
		// A read failure is only logged, and a string not yet read stays null, so both onError and
		// parseOutput must accept null.
		try {
			output = readLines(bufferedReader);
			errOutput = errRead.get();
			int status = process.waitFor();
			GATALogger.d("GATACommandTask execCommand status is "+status);
		} catch (IOException | ExecutionException e) {
			GATALogger.exception(e);
		}finally{
			if (inputStream != null) {
				inputStream.close();
			}
			if (errorStream != null) {
				errorStream.close();
			}
			inputStreamReader.close();
			errorStreamReader.close();
			bufferedReader.close();
			errorReader.close();
			process.destroy();
			// onError runs in the finally block even when reading failed, and its return value is
			// ignored.
			onError(errOutput);
		}
		return parseOutput(output);
	}
	
    protected abstract T parseOutput(String output);
	
	protected abstract String onError(String errorInfo);
	
}
