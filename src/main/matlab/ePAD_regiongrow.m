function bw = ePAD_regiongrow(image_stack, seed, threshold)
%ePAD_regiongrow(image_stack,row,col,threshold)
%   implements region growing segmentation used in ePAD project
%
%   bw = ePAD_regiongrow(image_stack, [row col slice], threshold) is true on the voxels that are
%   connected to the seed (4 neighbours in a slice, and the same pixel on the slices above and
%   below) and whose value differs from the seed's by at most threshold. image_stack is a 2-D
%   image, a rows x cols x slices stack or an image file name; seed and threshold may be text.
if ischar(image_stack), image_stack = imread(image_stack); end
if ischar(seed), seed = str2num(seed); end
if ischar(threshold), threshold = str2double(threshold); end
image_stack = double(image_stack);
seed(end+1:3) = 1;
similar = abs(image_stack - image_stack(seed(1), seed(2), seed(3))) <= threshold;
bw = false(size(image_stack));
bw(seed(1), seed(2), seed(3)) = true;
neighbours = cat(3, [0 0 0; 0 1 0; 0 0 0], [0 1 0; 1 1 1; 0 1 0], [0 0 0; 0 1 0; 0 0 0]);
grown = [];
while ~isequal(bw, grown)
  grown = bw;
  bw = convn(double(grown), neighbours, 'same') > 0 & similar;
end
