/*
 * Declares the module's three GET endpoints under /moduleemployment/{sourceId} for
 * AndroidAnnotations to implement. Every response is decoded by the custom Jackson converter into
 * a ResultDTO wrapper.
 */
package fr.zenberel.modules.employment.core.rest;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.employment.core.model.EmploymentConfiguration;
import fr.zenberel.modules.employment.core.model.EmploymentSearch;
import fr.zenberel.modules.employment.core.model.JobTitles;

import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientRootUrl;
import org.androidannotations.rest.spring.api.RestClientSupport;

@Rest(converters = { CustomJacksonHttpMessageConverter.class })
public interface RestClient extends RestClientRootUrl, RestClientSupport {

    // Each {name} in the path is filled from the @Path parameter with the same name, not by
    // position. That is why contractTypeIds can come third in the signature but last in the URL.
    @Get("/moduleemployment/{sourceId}/search?what={jobTitle}&limit={limit}&page={page}&contractTypes={contractTypeIds}")
    ResultDTO<EmploymentSearch> getEmployments(@Path long sourceId, @Path String jobTitle, @Path String contractTypeIds, @Path long limit, @Path long page);

    @Get("/moduleemployment/{sourceId}/jobtext?query={jobTitle}")
    ResultDTO<JobTitles> getJobTitles(@Path long sourceId, @Path String jobTitle);

    @Get("/moduleemployment/{sourceId}")
    ResultDTO<EmploymentConfiguration> getEmployment(@Path long sourceId);

}
