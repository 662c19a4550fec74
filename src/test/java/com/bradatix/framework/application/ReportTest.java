/*
 * JUnit 3 test case whose setUp only calls TestCase.setUp and whose testInit makes no checks.
 */
package com.bradatix.framework.application;

import junit.framework.TestCase;

public class ReportTest extends TestCase {

	@Override
	public void setUp() throws Exception {
		super.setUp();


	}

	public void testInit() {

	}

}
