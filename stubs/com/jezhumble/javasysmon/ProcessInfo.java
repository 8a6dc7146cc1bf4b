/*
 * Stand-in for the javasysmon library (com.jezhumble.javasysmon): one entry of the process table.
 */
package com.jezhumble.javasysmon;

public class ProcessInfo {

    private final String name;

    public ProcessInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
