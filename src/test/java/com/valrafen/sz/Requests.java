package com.valrafen.sz;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/** Mock servlet requests, standing in for the container. */
public class Requests {

	/** A request with the given name, value pairs as parameters; a name given twice has two values. */
	public static HttpServletRequest with(String... pairs) {
		// A LinkedHashMap keeps the parameters in the order given, and getParameterMap returns
		// them that way.
		Map<String, String[]> params = new LinkedHashMap<String, String[]>();
		// An odd number of strings throws on pairs[i + 1].
		for (int i = 0; i < pairs.length; i += 2) {
			String[] old = params.get(pairs[i]);
			// A repeated name grows its array by one and keeps the earlier values.
			String[] values = old == null ? new String[1] : Arrays.copyOf(old, old.length + 1);
			values[values.length - 1] = pairs[i + 1];
			params.put(pairs[i], values);
		}
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getParameterMap()).thenReturn(params);
		// getParameter gives the first value, or null for an absent name.
		when(request.getParameter(anyString())).thenAnswer(a -> {
			String[] v = params.get(a.getArgument(0));
			return v == null ? null : v[0];
		});
		// The array returned is the one held in the map, so changes to it are shared.
		when(request.getParameterValues(anyString())).thenAnswer(a -> params.get(a.getArgument(0)));
		return request;
	}
}
