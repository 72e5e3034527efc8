/*
 * Renders a Velocity template held as text. Callers put variables into a per-instance context, set
 * the template body, then call toString to evaluate it. The engine is built lazily once, under a
 * class lock, and shared by every instance; checked exceptions come back wrapped in
 * RuntimeException.
 */
package com.valrafen.sz.util;

import java.io.StringWriter;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;

/**
 * velocity 模板渲染: 放入变量, 设置模板内容, toString() 返回渲染结果
 */
public class VMFactory {

	private static VelocityEngine engine;

	private VelocityContext context = new VelocityContext();
	private String templateBody = "";

	private static synchronized VelocityEngine getEngine() throws Exception {
		if (engine == null) {
			VelocityEngine ve = new VelocityEngine();
			ve.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM, new MyVelocityLog());
			ve.init();
			// Assigned only after init succeeds, so a failed init leaves engine null and the next
			// call tries again.
			engine = ve;
		}
		return engine;
	}

	public void put(String key, Object value) {
		context.put(key, value);
	}

	public void setTemplateBody(String templateBody) {
		this.templateBody = templateBody;
	}

	public String toString() {
		try {
			StringWriter out = new StringWriter();
			getEngine().evaluate(context, out, "VMFactory", templateBody);
			return out.toString();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
