package net.gartavex.exchange.LogConfigService.api;

import net.gartavex.exchange.LogConfigService.dto.LogConfigRequestDto;
import net.gartavex.exchange.LogConfigService.dto.LogConfigResponseDto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Log settings service under "&lt;serverurl&gt;/logConfigServer/": the request goes as a JSON body.
 */
public interface LogConfigApi {
    @POST("RetrieveLogConfig")
    Call<LogConfigResponseDto> RetrieveLogConfig(@Body LogConfigRequestDto request);
}
