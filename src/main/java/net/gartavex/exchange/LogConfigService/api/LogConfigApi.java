/*
 * Retrofit interface with one call that posts a request DTO as the JSON body and yields a Call for
 * the response DTO.
 */
package net.gartavex.exchange.LogConfigService.api;

import net.gartavex.exchange.LogConfigService.dto.LogConfigRequestDto;
import net.gartavex.exchange.LogConfigService.dto.LogConfigResponseDto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The log settings service under &lt;serverurl&gt;/logConfigServer/.
 */
public interface LogConfigApi {
	/**
	 * The path is relative and resolved against the Retrofit base URL; the returned Call does
	 * nothing until it is executed or enqueued.
	 */
	@POST("retrieveLogConfig")
	Call<LogConfigResponseDto> RetrieveLogConfig(@Body LogConfigRequestDto request);
}
