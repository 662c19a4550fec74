/*
 * JUnit 3 test that builds a new IntegrationTestAssembly in setUp before each test. Both tests
 * therefore fail if pipe.conf or option setup throws, while the test methods make no checks of
 * their own.
 */
package com.bradatix.framework.assembly;

import junit.framework.TestCase;

public class IntegrationTest extends TestCase {
	IntegrationTestAssembly it;
	@Override
	public void setUp() throws Exception {
		System.out.println("setUp()");
		super.setUp();
		this.it = new IntegrationTestAssembly();

	}

	public void testInit() {

	}

	public void testBasicIntegration() throws Exception {


	}

}
