/*
 * Stand-in for the javasysmon library (com.jezhumble.javasysmon), which no registry serves:
 * only the members the programs call, done with java.lang.ProcessHandle.
 */
package com.jezhumble.javasysmon;

public class JavaSysMon {

    public int currentPid() {
        return (int) ProcessHandle.current().pid();
    }

    public ProcessInfo[] processTable() {
        return ProcessHandle.allProcesses()
                .map(ph -> new ProcessInfo(ph.info().command().map(c -> new java.io.File(c).getName()).orElse("")))
                .toArray(ProcessInfo[]::new);
    }
}
